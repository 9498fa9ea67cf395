// Stand-in for BadgeView's Badge (q.rorbin.badgeview): the members this app calls, written from its callers.
package q.rorbin.badgeview;

import android.view.View;

public interface Badge {
    /** 0 hides the badge, 1 to 99 show the number, more shows "99+", below 0 shows a dot without text. */
    Badge setBadgeNumber(int badgeNumber);

    Badge bindTarget(View targetView);

    Badge setBadgeTextSize(float size, boolean isSpValue);

    /** Distance of the badge from the target's top-right corner. */
    Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue);

    Badge setShowShadow(boolean showShadow);

    Badge setBadgePadding(float padding, boolean isDpValue);

    Badge setBadgeBackgroundColor(int color);
}
