// Stand-in for the one-tap login SDK's protocol-box shake style (com.geetest.onelogin.config.ProtocolShakeStyle).
package com.geetest.onelogin.config;

public enum ProtocolShakeStyle {
    SHAKE_HORIZONTAL
}
