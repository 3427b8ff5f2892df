/*
 * Holds the source id and custom condition passed to initialisation, built through the nested
 * Builder, whose create copies the builder's current fields into a new config each time it is
 * called.
 */
package com.vivo.applog;

@Retained
public class InitConfig {
    public String mSrcId;

    public VCustomCondition mVCustomCondition;

    public String getSrcId() {
        return this.mSrcId;
    }

    public VCustomCondition getVCustomCondition() {
        return this.mVCustomCondition;
    }

    @Retained
    public static class Builder {
        public String mSrcId;

        public VCustomCondition mVCustomCondition;

        public InitConfig create() {
            InitConfig config = new InitConfig();
            config.mSrcId = this.mSrcId;
            config.mVCustomCondition = this.mVCustomCondition;
            return config;
        }

        public Builder setSrcId(String srcId) {
            this.mSrcId = srcId;
            return this;
        }

        public Builder setVCustomCondition(VCustomCondition customCondition) {
            // The condition is wrapped in a ConditionAdapter, so getVCustomCondition returns the
            // wrapper rather than the object passed in.
            this.mVCustomCondition = new ConditionAdapter(customCondition);
            return this;
        }
    }
}
