package com.elsavia.tagent;

/**
 * The host's hook: told how each upload ended.
 */
public interface TagentDelegate {
    /**
     * @param success true when the target accepted the upload
     * @param lines   the number of event lines sent
     */
    void onUploadResult(boolean success, int lines);
}
