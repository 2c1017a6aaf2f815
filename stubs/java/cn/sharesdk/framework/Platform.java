// Stand-in for the ShareSDK social sharing service (cn.sharesdk.framework): a share platform (no calls are made).
package cn.sharesdk.framework;

public class Platform {
}
