package app.account.ui;

import com.bralarex.luping.ui.page.HomeActivity;

/**
 * The Home page whose prompt dialog ShowPromptDialogAction shows.
 */
public final class PromptHolder {
    public final HomeActivity outer;

    public PromptHolder(HomeActivity outer) {
        this.outer = outer;
    }
}
