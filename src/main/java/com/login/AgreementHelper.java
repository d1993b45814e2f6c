package com.login;

/** Asking for the user's agreement (user agreement and privacy policy) before a sign-in step. */
public final class AgreementHelper {
    private AgreementHelper() {
    }

    /** Told when the user has agreed; nothing is told on a refusal. */
    public interface AgreeCallback {
        void onAgree();
    }
}
