// Stand-in for Cumulus's org.geysermc.cumulus.form.CustomForm (a class here): a title, input components and the handler of
// a valid response.
package org.geysermc.cumulus.form;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.geysermc.cumulus.response.CustomFormResponse;

public class CustomForm implements Form {

    private final String title;
    private final List<String> inputs;
    private final Consumer<CustomFormResponse> validResultHandler;

    private CustomForm(String title, List<String> inputs, Consumer<CustomFormResponse> validResultHandler) {
        this.title = title;
        this.inputs = inputs;
        this.validResultHandler = validResultHandler;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public String title() {
        return title;
    }

    // The host's part: a response with a value for every input is valid
    public void answer(String... values) {
        if (values.length == inputs.size() && validResultHandler != null) {
            validResultHandler.accept(new CustomFormResponse(values));
        }
    }

    public static class Builder {

        private String title = "";
        private final List<String> inputs = new ArrayList<>();
        private Consumer<CustomFormResponse> validResultHandler;

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        /**
         * The placeholder is ignored in this stub, unlike Cumulus, which shows it as hint text in
         * the empty input field on the Bedrock client.
         */
        public Builder input(String text, String placeholder) {
            inputs.add(text);
            return this;
        }

        public Builder validResultHandler(Consumer<CustomFormResponse> handler) {
            validResultHandler = handler;
            return this;
        }

        public CustomForm build() {
            return new CustomForm(title, inputs, validResultHandler);
        }
    }
}
