/*
 * Adapts the generic `Container` to hold `FormRequest` values. Each method delegates to the
 * inherited name/value method and casts the result. `FormRequestPlugin` registers one instance
 * under the name `FormRequestService` reads back.
 */
package com.obnonor.client.form;

import com.obnonor.client.ClientSession;
import com.obnonor.client.mco.Container;

public class FormRequestContainerImpl extends Container implements FormRequestContainer {

    public FormRequestContainerImpl(ClientSession cs) {
        super(cs);
    }

    public String[] getIds() {
        return super.getNames();
    }

    public boolean hasFormRequest(FormRequest formRequest) {
        return super.containsValue(formRequest);
    }

    /**
     * Returns the result of `put`, cast to `FormRequest`.
     */
    public FormRequest addFormRequest(String id, FormRequest formRequest) {
        return (FormRequest) super.put(id, formRequest);
    }

    public String getId(FormRequest formRequest) {
        return super.getName(formRequest);
    }

    public FormRequest getFormRequest(String id) {
        return (FormRequest) super.get(id);
    }

    public boolean removeFormRequest(FormRequest formRequest) {
        return super.removeValue(formRequest);
    }

    public FormRequest removeFormRequest(String id) {
        return (FormRequest) super.remove(id);
    }

    /**
     * The array is copied element by element because an `Object[]` cannot be cast to
     * `FormRequest[]`. A stored value of another type would throw `ClassCastException` here.
     */
    public FormRequest[] getFormRequests() {
        Object[] objectArray = getObjects();
        FormRequest[] formRequestArray = new FormRequest[objectArray.length];
        for (int i = 0; i < formRequestArray.length; i++) {
            formRequestArray[i] = (FormRequest) objectArray[i];
        }
        return formRequestArray;
    }
}
