package com.zalratec.popcollage.decoration.panel;

/**
 * The sticker editor's bottom toolbar. A module is one sticker pack, chosen by its id.
 */
public interface ToolbarPanel {
    void openModule(String name, int id);

    void openDefault();

    /** Reloads the installed packs, then opens the module with that id. */
    void updateModule(String name, int id);
}
