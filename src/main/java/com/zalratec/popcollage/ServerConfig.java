/*
 * Holds app-wide configuration as public static fields: a base server address plus a set of string
 * keys and integer ids, all chosen between two hard-coded sets by the isProd flag. Static
 * initialization runs top to bottom when the class is first used, so isProd is set first, then
 * baseUrl is derived from it, and finally the static block reads isProd and fills every key and
 * id. Callers read the fields directly, and apart from isProd and baseUrl none of them are final.
 */
package com.zalratec.popcollage;

/**
 * Every member is static, so all values are fixed at class initialization and shared by the whole
 * process; there is no instance state.
 */
public class ServerConfig {
    /**
     * Calls equals on two identical literals, so the value is true and the first alternative of
     * both baseUrl and the static block is taken. Because it is a method call rather than a
     * constant expression, it is computed at class initialization, so it must stay declared above
     * baseUrl: placed below it, baseUrl would read the default false.
     */
    public static final boolean isProd = "prod".equals("prod");

    /**
     * Picks one of the two base addresses from isProd; with isProd true, the first one is used.
     * Both addresses end in a slash, so a relative path appended to baseUrl needs no leading
     * separator.
     */
    public static final String baseUrl = isProd ? "http://api.stickers.example/" : "http://203.0.113.10:8808/";

    /**
     * The String fields below have no initializer, so each is null until the static block runs;
     * the block assigns every one of them in both branches, so none stays null after
     * initialization. They are not final, so any code can overwrite them at run time.
     */
    public static String lockScreenKey;

    public static String seagullKey;

    public static String innerFullScreenAdKey;

    public static String enterAdKey;

    public static String recommendKey;

    public static String lockScreenGuideKey;

    public static String adTransferKey;

    public static String lockScreenExitKey;

    public static String lockScreenTableKey;

    public static String floatNotifyKey;

    public static String alarmKey;

    public static String mainBannerKey;

    public static String triggerKey;

    public static String floatSearchKey;

    public static String searchKey;

    public static String posterDownKey;

    public static String cloudKey17;

    public static String csKey;

    public static String ipAdKey;

    public static String saveAdKey;

    public static String makingKey;

    public static String outerGameKey;

    public static String splashKey;

    public static String startGridAdKey;

    public static String cloudKey25;

    public static String cloudKey26;

    public static String cloudKey27;

    public static String cloudKey28;

    public static String cloudKey29;

    /**
     * The int fields below default to 0 and, like the keys, are assigned in each branch of the
     * static block with nonzero values, so a 0 read later means something overwrote the field.
     */
    public static int enterAdPid;

    public static int settingInt02;

    public static int imagePickerAdPid;

    public static int settingInt04;

    public static int popupAdPid;

    public static int splashAdPid;

    public static int settingInt07;

    public static int settingInt08;

    public static int settingInt09;

    public static int settingInt10;

    public static int resultCardPid;

    public static int settingInt12;

    public static int settingInt13;

    public static int settingInt14;

    public static int settingInt15;

    public static int settingInt16;

    public static int settingInt17;

    public static int settingInt18;

    public static int settingInt19;

    public static int homeGridAdPid;

    public static int settingInt21;

    public static int mainBannerPid;

    public static int settingInt23;

    public static int settingInt24;

    public static int photoEditorCardPid;

    public static int settingInt26;

    public static int settingInt27;

    public static int posterDownAdPid;

    public static int homeGridSid;

    public static int storeGridSid;

    public static int settingInt31;

    public static int settingInt32;

    public static int settingInt33;

    public static int settingInt34;

    public static int settingInt35;

    public static int settingInt36;

    public static int settingInt37;

    public static int settingInt38;

    public static int settingInt39;

    public static int settingInt40;

    public static int settingInt41;

    public static int saveAdPid;

    public static int settingInt43;

    public static int settingInt44;

    public static int settingInt45;

    public static int settingInt46;

    static {
        // Runs once, after the field initializers above, so isProd already holds its value here.
        // Each branch assigns the full set of keys and ids; a field added to only one branch would
        // keep null or 0 whenever the other branch is taken.
        if (isProd) {
            lockScreenKey = "58a663537eae90011dd8bf74";
            seagullKey = "5acf05287eaef59b689b02f7";
            innerFullScreenAdKey = "58a6638a7eae90011dd8bf75";
            enterAdKey = "58a663c57eae90011dd8bf76";
            recommendKey = "58a6640e7eae90011dd8bf77";
            lockScreenGuideKey = "58a664417eae90011dd8bf78";
            adTransferKey = "59cb4a987eaef59b689b0143";
            lockScreenExitKey = "58a664a07eae90011dd8bf7a";
            lockScreenTableKey = "58a664ca7eae90011dd8bf7b";
            floatNotifyKey = "58a664f47eae90011dd8bf7c";
            alarmKey = "58a6651d7eae90011dd8bf7d";
            mainBannerKey = "58a665457eae90011dd8bf7e";
            triggerKey = "58a6656c7eae90011dd8bf7f";
            floatSearchKey = "58c22cb57eae90011dd8bfd3";
            searchKey = "58c22cd77eae90011dd8bfd4";
            posterDownKey = "58c22cfe7eae90011dd8bfd5";
            cloudKey17 = "";
            csKey = "58c22d227eae90011dd8bfd6";
            ipAdKey = "58c22d457eae90011dd8bfd7";
            saveAdKey = "58c22d687eae90011dd8bfd8";
            makingKey = "58c22d8b7eae90011dd8bfd9";
            outerGameKey = "5acf04807eaef59b689b02f4";
            splashKey = "58c7a85c7eae90011dd8bfe0";
            startGridAdKey = "58f5ca5c7eaef59b689aff82";
            cloudKey25 = "5901ba5b7eaef59b689aff90";
            cloudKey26 = "5902bbb67eaef59b689aff95";
            cloudKey27 = "5acf04b07eaef59b689b02f5";
            cloudKey28 = "5acf04ff7eaef59b689b02f6";
            cloudKey29 = "5acf6fcc7eaef59b689b02f8";
            // The integer ids follow the keys; each assignment pairs with the field of the same
            // name declared above, and for most fields the two branches hold different numbers.
            enterAdPid = 134946;
            settingInt02 = 165564;
            imagePickerAdPid = 134947;
            settingInt04 = 134950;
            popupAdPid = 134961;
            splashAdPid = 134956;
            settingInt07 = 134949;
            settingInt08 = 134955;
            settingInt09 = 134952;
            settingInt10 = 134957;
            resultCardPid = 134954;
            settingInt12 = 134958;
            settingInt13 = 134994;
            settingInt14 = 134959;
            settingInt15 = 134991;
            settingInt16 = 134993;
            settingInt17 = 134962;
            settingInt18 = 159494;
            settingInt19 = 134965;
            homeGridAdPid = 135487;
            settingInt21 = 135488;
            // mainBannerPid has the same value in both branches.
            mainBannerPid = 22020;
            settingInt23 = 135490;
            settingInt24 = 135489;
            photoEditorCardPid = 135546;
            settingInt26 = 152361;
            settingInt27 = 135631;
            posterDownAdPid = 136317;
            homeGridSid = 136804;
            storeGridSid = 136805;
            settingInt31 = 136682;
            settingInt32 = 152344;
            settingInt33 = 152346;
            settingInt34 = 152345;
            settingInt35 = 152338;
            settingInt36 = 152340;
            settingInt37 = 152339;
            settingInt38 = 152341;
            settingInt39 = 152343;
            settingInt40 = 152342;
            settingInt41 = 152347;
            saveAdPid = 152348;
            settingInt43 = 152358;
            settingInt44 = 152359;
            settingInt45 = 152360;
            settingInt46 = 159521;
        } else {
            // This set is used when isProd is false; it covers the same fields as the first
            // branch, so any change to the field list must be mirrored here.
            lockScreenKey = "589c2ba6e4b0c422b3b5b896";
            seagullKey = "5acf07b684aed80b6b76b63a";
            innerFullScreenAdKey = "589c2be7e4b0c422b3b5b898";
            enterAdKey = "589c2bc9e4b0c422b3b5b897";
            recommendKey = "589c5ce0e4b0c422b3b5b89a";
            lockScreenGuideKey = "589c2c43e4b0c422b3b5b899";
            adTransferKey = "58a2be6ce4b0c422b3b5b8b8";
            // Order within a branch does not matter: lockScreenTableKey is set before lockScreenExitKey here.
            lockScreenTableKey = "58a2bcd0e4b0c422b3b5b8b6";
            lockScreenExitKey = "58a2bda5e4b0c422b3b5b8b7";
            floatNotifyKey = "58a272fde4b0c422b3b5b8b2";
            alarmKey = "58a27429e4b0c422b3b5b8b4";
            mainBannerKey = "58a274a2e4b0c422b3b5b8b5";
            triggerKey = "589d7237e4b0c422b3b5b89e";
            floatSearchKey = "58be4976e4b0c422b3b5b913";
            searchKey = "58be4956e4b0c422b3b5b912";
            posterDownKey = "58bd17b1e4b0c422b3b5b90a";
            cloudKey17 = "58bd5943e4b0c422b3b5b90d";
            csKey = "58bd7a8de4b0c422b3b5b90e";
            ipAdKey = "58bd7ad8e4b0c422b3b5b90f";
            saveAdKey = "58be40dbe4b0c422b3b5b911";
            makingKey = "58be4995e4b0c422b3b5b914";
            outerGameKey = "58c668cde4b0c422b3b5b92f";
            splashKey = "58c68b7fe4b0c422b3b5b931";
            startGridAdKey = "58edeedae4b0c422b3b5b9a5";
            cloudKey25 = "58fdb1afe4b0c422b3b5b9ad";
            cloudKey26 = "58fefb55e4b0c422b3b5b9b1";
            cloudKey27 = "5acf07df84aed80b6b76b63b";
            cloudKey28 = "5acf083384aed80b6b76b63c";
            cloudKey29 = "5acf54c584aed80b6b76b63d";
            enterAdPid = 155212;
            settingInt02 = 155849;
            imagePickerAdPid = 21903;
            settingInt04 = 21907;
            popupAdPid = 21904;
            splashAdPid = 155634;
            settingInt07 = 21905;
            settingInt08 = 21918;
            settingInt09 = 21917;
            settingInt10 = 21916;
            resultCardPid = 155636;
            settingInt12 = 21915;
            settingInt13 = 21912;
            settingInt14 = 21909;
            settingInt15 = 21914;
            settingInt16 = 21913;
            settingInt17 = 21911;
            settingInt18 = 155602;
            settingInt19 = 21910;
            homeGridAdPid = 21952;
            settingInt21 = 22019;
            mainBannerPid = 22020;
            settingInt23 = 22021;
            settingInt24 = 22025;
            photoEditorCardPid = 155639;
            settingInt26 = 22054;
            settingInt27 = 22053;
            posterDownAdPid = 22184;
            homeGridSid = 155640;
            storeGridSid = 155641;
            settingInt31 = 155635;
            settingInt32 = 138556;
            settingInt33 = 138557;
            settingInt34 = 138558;
            settingInt35 = 138559;
            settingInt36 = 138560;
            settingInt37 = 138561;
            settingInt38 = 138562;
            settingInt39 = 138563;
            settingInt40 = 138564;
            settingInt41 = 138565;
            saveAdPid = 138566;
            settingInt43 = 138567;
            settingInt44 = 138568;
            settingInt45 = 138569;
            settingInt46 = 155603;
        }
    }
}
