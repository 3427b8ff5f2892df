// Stands in for the iQiyi QiLin attribution SDK's parameter constants; only the log level the caller
// passes to QiLinTrans.setDebug.
package com.iqiyi.qilin.trans;

public class TransParam {
    public enum LogLevel {
        LOG_DEBUG
    }
}
