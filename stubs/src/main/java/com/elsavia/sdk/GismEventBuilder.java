// Stands in for the GISM attribution SDK's event builders, which are not available here. The built
// event only carries the values given, for GismSDK.onEvent to record.
package com.elsavia.sdk;

public class GismEventBuilder {

    public static RegisterBuilder onRegisterEvent() {
        return new RegisterBuilder();
    }

    public static PayBuilder onPayEvent() {
        return new PayBuilder();
    }

    public static class GismEvent {
        private final String text;

        GismEvent(String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            return text;
        }
    }

    public static class RegisterBuilder {
        private boolean success;
        private String type;

        public RegisterBuilder isRegisterSuccess(boolean success) {
            this.success = success;
            return this;
        }

        public RegisterBuilder registerType(String type) {
            this.type = type;
            return this;
        }

        public GismEvent build() {
            return new GismEvent("register success=" + success + " type=" + type);
        }
    }

    public static class PayBuilder {
        private boolean success;
        private float amount;

        public PayBuilder isPaySuccess(boolean success) {
            this.success = success;
            return this;
        }

        public PayBuilder payAmount(float amount) {
            this.amount = amount;
            return this;
        }

        public GismEvent build() {
            return new GismEvent("pay success=" + success + " amount=" + amount);
        }
    }
}
