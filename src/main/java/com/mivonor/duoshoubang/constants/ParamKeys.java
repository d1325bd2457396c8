/*
 * String constants only; the private constructor stops instances.
 */
package com.mivonor.duoshoubang.constants;

/**
 * Request parameter names.
 */
public final class ParamKeys {
    public static final String ACCOUNT_NAME = "accountName";

    private ParamKeys() {
    }
}
