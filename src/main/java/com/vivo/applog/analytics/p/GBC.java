/*
 * Declares callbacks for a wrapped RP response and for an id change with an error code.
 */
package com.vivo.applog.analytics.p;

import com.vivo.applog.Retained;
import com.vivo.applog.analytics.Callback;

@Retained
public interface GBC extends Callback {

    void onCallback(RP result);

    boolean onIdsChange(String type, int errCode);
}
