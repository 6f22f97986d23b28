/*
 * Lists four ad formats, two video kinds and two native kinds.
 */
package ads.kind;

public enum AdFormat {
    REWARDVIDEO,
    INSERTVIDEO,
    //原生banner横幅
    NATIVEBANNER,
    //原生插屏
    NATIVEINSERT,
}
