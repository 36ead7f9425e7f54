/*
 * Holds the relative request paths for the HTTP endpoints, each built by prefixing a version
 * segment. Paths under auth, organization, configure, friend, team and message use version. The
 * imservice queue and session paths and the meeting path use versionServiceOnline. The paths have
 * no leading slash, so each one resolves against a base URL that ends in a slash instead of
 * replacing that URL's path.
 */
package com.ixtero.android.retrofitnetwork;

//已对接的http接口统一

public class Constant_http_Enviroment {
    /**
     * An empty string that no path defined here uses.
     */
    public static final String env = "";

    /**
     * Changing version moves every v1 path at once; for example, loginauth is currently
     * "v1/auth/loginauth".
     */
    public static final String version = "v1";
    /**
     * Prefixes only the uccall/imservice and ucav/meeting paths below; for example, fetchqueues
     * becomes "v2/uccall/imservice/fetchqueues".
     */
    public static final String versionServiceOnline = "v2";




    /**
     * Each constant is version + "/group/action". Both parts are compile-time constants, so the
     * concatenation is folded into one literal at compile time.
     */
    public static final String loginauth = version + "/auth/loginauth";
    /**
     * The constant name and the path segment differ here: changepassword maps to "changepasswd".
     */
    public static final String changepassword = version + "/auth/changepasswd";
    public static final String registpushplatform = version + "/auth/registpushplatform";
    /**
     * The two organization paths share the "/organization/" group, while most account-level calls
     * sit under "/auth/".
     */
    public static final String fetchuserinfolist = version + "/organization/fetchuserinfolist";
    public static final String fetchdepartlist = version + "/organization/fetchdepartlist";
    public static final String fetchapplist = version + "/auth/fetchapplist";
    public static final String searchcontract = version + "/auth/searchcontract";
    public static final String setconfigure = version + "/configure/setconfigure";
    public static final String fetchconfigure = version + "/configure/fetchconfigure";
    public static final String clientmessagesync = version + "/auth/clientmessagesync";
    public static final String friendupdatealias = version + "/friend/friendupdatealias";
    public static final String friendopenmsgnotify = version + "/friend/friendopenmsgnotify";
    public static final String friendkickmember = version + "/friend/friendkickmember";
    public static final String friendinvitemember = version + "/friend/friendinvitemember";
    public static final String friendclosemsgnotify = version + "/friend/friendclosemsgnotify";
    public static final String friendaddtoblacklist = version + "/friend/friendaddtoblacklist";
    public static final String fetchfriends = version + "/friend/fetchfriends";
    public static final String friendremovefromblacklist = version + "/friend/friendremovefromblacklist";
    /**
     * Team management paths all follow "v1/team/<action>", and each constant name matches its
     * action segment.
     */
    public static final String createteam = version + "/team/createteam";
    public static final String dismissteam = version + "/team/dismissteam";
    public static final String fetchteamcategory = version + "/team/fetchteamcategory";
    public static final String fetchteaminfo = version + "/team/fetchteaminfo";
    public static final String fetchteammembers = version + "/team/fetchteammembers";
    public static final String fetchteams = version + "/team/fetchteams";
    public static final String quitteam = version + "/team/quitteam";
    public static final String teamaddmanagers = version + "/team/teamaddmanagers";


    public static final String teamchangetoadvance = version + "/team/teamchangetoadvance";
    public static final String teaminvitemember = version + "/team/teaminvitemember";
    public static final String teamkickmember = version + "/team/teamkickmember";
    public static final String teammute = version + "/team/teammute";
    public static final String teammutemember = version + "/team/teammutemember";
    public static final String teamrelievemutemember = version + "/team/teamrelievemutemember";
    public static final String teamremovemanagers = version + "/team/teamremovemanagers";
    public static final String teamtransfer = version + "/team/teamtransfer";
    public static final String teamupdateannouncement = version + "/team/teamupdateannouncement";
    public static final String teamupdateextension = version + "/team/teamupdateextension";
    public static final String teamupdateicon = version + "/team/teamupdateicon";
    public static final String teamupdateintroduce = version + "/team/teamupdateintroduce";
    public static final String teamupdatemembernick = version + "/team/teamupdatemembernick";
    public static final String teamupdatename = version + "/team/teamupdatename";

    /**
     * The message group shares the v1 prefix with the auth, friend and team paths.
     */
    public static final String msgreceiptreply = version + "/message/msgreceiptreply";
    public static final String fetchmessage = version + "/message/fetchmessage";
    public static final String findmessage = version + "/message/findmessage";

    //==================ServiceOnline======================
    public static final String fetchqueues = versionServiceOnline + "/uccall/imservice/fetchqueues";

    /**
     * Resolves to "v2/uccall/imservice/fetchqueuingcustomers".
     */
    public static final String fetchqueuingcustomers = versionServiceOnline + "/uccall/imservice/fetchqueuingcustomers";

    public static final String takequeuingcustomer = versionServiceOnline + "/uccall/imservice/takequeuingcustomer";

    public static final String takechatingcustomer = versionServiceOnline + "/uccall/imservice/takechatingcustomer";

    public static final String invite = versionServiceOnline + "/uccall/imservice/invite";

    public static final String inviteapply = versionServiceOnline + "/uccall/imservice/inviteapply";

    public static final String transfer = versionServiceOnline + "/uccall/imservice/transfer";

    public static final String transferapply = versionServiceOnline + "/uccall/imservice/transferapply";

    /**
     * startsession and stopsession are separate endpoints, not one path with a flag.
     */
    public static final String startsession = versionServiceOnline + "/uccall/imservice/startsession";

    public static final String stopsession = versionServiceOnline + "/uccall/imservice/stopsession";

    /**
     * The constant name differs from its last segment: quitsession ends in "/quit".
     */
    public static final String quitsession = versionServiceOnline + "/uccall/imservice/quit";

    //==================Conference======================
    public static final String createimmediateconference = versionServiceOnline + "/ucav/meeting/createimmediateconference";
}
