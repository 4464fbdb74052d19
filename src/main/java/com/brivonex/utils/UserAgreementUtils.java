/*
 * Holds only a lazily created shared instance; the class has no other members.
 */
package com.brivonex.utils;

public class UserAgreementUtils {
    private static UserAgreementUtils _instance = null;

    public static UserAgreementUtils getInstance() {
        if (null == _instance) {
            _instance = new UserAgreementUtils();
        }
        return _instance;
    }
}
