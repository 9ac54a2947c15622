/*
 * Holds a name and a list of strings behind plain accessors; the list is stored and returned by
 * reference, without copying.
 */
package com.apps.voicechat.client.bean;

import java.util.List;

public class TestInfo {
    private List<String> testList;
    private String testName;

    public List<String> getTestList() {
        return testList;
    }

    public String getTestName() {
        return testName;
    }

    public void setTestList(List<String> testList) {
        this.testList = testList;
    }

    public void setTestName(String testName) {
        this.testName = testName;
    }
}
