// Stand-in for Cumulus's org.geysermc.cumulus.response.CustomFormResponse (a class here): the values of the form's inputs.
package org.geysermc.cumulus.response;

public class CustomFormResponse {

    private final String[] values;

    public CustomFormResponse(String[] values) {
        this.values = values;
    }

    public String asInput(int index) {
        return values[index];
    }
}
