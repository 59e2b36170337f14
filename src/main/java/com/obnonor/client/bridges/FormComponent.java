package com.obnonor.client.bridges;

/**
 * A tag whose values a Form sends.
 */
public interface FormComponent {

    /** Name/value pairs: even index the name, odd index the value. */
    public String[] getFormValues();
}
