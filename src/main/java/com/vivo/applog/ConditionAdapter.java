package com.vivo.applog;

/**
 * Wraps the caller's VCustomCondition; answers "" where no condition was given.
 */
public class ConditionAdapter extends VCustomCondition {

    private final VCustomCondition condition;

    public ConditionAdapter(VCustomCondition condition) {
        this.condition = condition;
    }

    @Override
    public String getImei() {
        // With no wrapped condition the answer is ""; a wrapped condition's answer passes through
        // unchanged.
        return condition != null ? condition.getImei() : "";
    }
}
