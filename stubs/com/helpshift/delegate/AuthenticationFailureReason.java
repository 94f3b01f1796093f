package com.helpshift.delegate;

/**
 * Stand-in for the Helpshift SDK (not to be had here): why a user's login was refused.
 */
public enum AuthenticationFailureReason {
}
