// Stand-in for Floodgate's org.geysermc.floodgate.api.player.FloodgatePlayer (a class here), with the host's part: he answers
// the last form he was sent.
package org.geysermc.floodgate.api.player;

import java.util.UUID;

import org.geysermc.cumulus.form.CustomForm;
import org.geysermc.cumulus.form.Form;

public class FloodgatePlayer {

    public Form form;
    private final UUID javaUniqueId;
    private final String username;

    public FloodgatePlayer(UUID javaUniqueId, String username) {
        this.javaUniqueId = javaUniqueId;
        this.username = username;
    }

    public UUID getJavaUniqueId() {
        return javaUniqueId;
    }

    public String getUsername() {
        return username;
    }

    // The host's part: he fills in the custom form's inputs and sends it
    public void answer(String... inputs) {
        Form answered = form;
        form = null;
        ((CustomForm) answered).answer(inputs);
    }
}
