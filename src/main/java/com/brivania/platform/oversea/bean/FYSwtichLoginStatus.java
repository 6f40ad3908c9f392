/*
 * A shared holder of two boolean flags, created on first use. Both flags stay false until set, and
 * since the fields are public, callers can write them directly or through the setters.
 */
package com.brivania.platform.oversea.bean;

public class FYSwtichLoginStatus {
    public boolean codeSucess;
    public boolean quickLoginCode;
    public static FYSwtichLoginStatus instance;
    public static FYSwtichLoginStatus getInstance() {
        if (instance == null) {
            instance = new FYSwtichLoginStatus();
        }
        return instance;
    }

    public boolean isCodeSucess() {
        return codeSucess;
    }

    public boolean isQuickLoginCode() {
        return quickLoginCode;
    }

    public void setCodeSucess(boolean codeSucess) {
        this.codeSucess = codeSucess;
    }

    public void setQuickLoginCode(boolean quickLoginCode) {
        this.quickLoginCode = quickLoginCode;
    }
}
