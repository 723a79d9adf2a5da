/*
 * Holds one social-network player as five public strings, set once by the constructor in argument
 * order. RuGooglePlay's tests show it filled with network "Google", an empty extraInfo, and an
 * empty avatarUrl when a player has no image.
 */
package melratec.rusdk.rusocial;

/**
 * A player of a social network as the native side reads it through JNI.
 */
public class SocialUser {
    public String id;
    public String displayName;
    public String avatarUrl;
    public String socialNetwork;
    /**
     * Left empty by networks that have nothing more to tell.
     */
    public String extraInfo;

    public SocialUser(String in_strId, String in_strDisplayName, String in_strAvatarUrl, String in_strSocialNetwork, String in_strExtraInfo)
    {
        id = in_strId;
        displayName = in_strDisplayName;
        avatarUrl = in_strAvatarUrl;
        socialNetwork = in_strSocialNetwork;
        extraInfo = in_strExtraInfo;
    }
}
