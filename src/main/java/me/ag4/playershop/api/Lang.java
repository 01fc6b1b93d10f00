/*
 * Each constant names a key of lang.yml. toString looks that key up in the configuration given to
 * setFile and turns its & codes into colours.
 */
package me.ag4.playershop.api;

import me.ag4.playershop.Main;

import org.bukkit.configuration.file.FileConfiguration;

// The messages of lang.yml, one key a constant
public enum Lang {
    GUI_Price,
    GUI_Item_Buy,
    GUI_Error_Money,
    GUI_Item_Not_Exist_Default,
    GUI_Item_Not_Exist_Owner,
    Error_Shop_Not_Ready_Default,
    Error_Shop_Not_Ready_Owner,
    Sign_Line_2,
    Sign_Line_3,
    Sign_Line_4,
    Error_Price_Enter,
    Price_Set,
    Error_Price_0,
    Place_Message,
    Error_Place,
    Error_Permission,
    Form_Title,
    Form_Input_1,
    Form_Input_2;

    private static FileConfiguration LANG;

    public static void setFile(FileConfiguration config) {
        LANG = config;
    }

    @Override
    public String toString() {
        // name() is used as the path, so each constant must match its lang.yml key exactly, case
        // included.
        return Main.C(LANG.getString(name()));
    }
}
