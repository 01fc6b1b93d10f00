// Stand-in for Cumulus's org.geysermc.cumulus.form.Form.
package org.geysermc.cumulus.form;

public interface Form {

    String title();
}
