/*
 * Plain holder pairing a label string with a value string; both start null until their setters are
 * called.
 */
package com.zalvabex.yiqu.adapter.label;

/**
 * Label和Value
 */
public class LabelValue {
    private String value;
    private String label;
    public LabelValue() {
    }

    public String getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
