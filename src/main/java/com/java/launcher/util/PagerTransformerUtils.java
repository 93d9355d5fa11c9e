package com.java.launcher.util;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.java.launcher.view.AllAppsSearchBarView;

/**
 * Page-scroll effects of the drawer pages, by their index in R.array.list_scroll_effect: 0 none,
 * 1 zoom in, 2 zoom out, 3 accordion, 4 background to foreground, 5 foreground to background,
 * 6 cube out, 7 up and down, 8 spin, 9 stack, 10 rotate up, 11 rotate down, 12 fade, 13 tablet,
 * 14 overview.
 */
public class PagerTransformerUtils {

    /**
     * Returns null for 0 (no effect). Scale and spin effects pivot on the middle of the part of
     * the page below the search bar, which overlaps the top of the pages.
     */
    public static ViewPager.PageTransformer getTransformer(final int effect, final ViewPager pager,
                                                           final AllAppsSearchBarView searchBar) {
        if (effect <= 0 || effect > 14) {
            return null;
        }
        return new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float p) {
                float w = pager.getWidth() - pager.getPaddingLeft() - pager.getPaddingRight();
                float h = page.getHeight();
                float top = searchBar != null && searchBar.getVisibility() == View.VISIBLE
                        ? Math.min(searchBar.getHeight(), h) : 0;
                float a = Math.abs(p);
                float tx = 0, ty = 0, scaleX = 1, scaleY = 1, rot = 0, rotY = 0, alpha = 1;
                float px = w / 2, py = top + (h - top) / 2;
                if (a < 1) {
                    switch (effect) {
                        case 1: scaleX = scaleY = 1 + a * 0.5f; alpha = 1 - a; break;
                        case 2: scaleX = scaleY = 1 - a * 0.15f; alpha = 1 - a * 0.5f; break;
                        case 3: px = p < 0 ? 0 : w; scaleX = 1 - a; break;
                        case 4: if (p > 0) { tx = -w * p; scaleX = scaleY = 1 - p * 0.5f; } break;
                        case 5: if (p < 0) { tx = -w * p; scaleX = scaleY = 1 + p * 0.5f; } break;
                        case 6: px = p < 0 ? w : 0; rotY = 90 * p; break;
                        case 7: tx = -w * p; ty = (p < 0 ? -h : h) * a; break;
                        case 8: tx = -w * p; rot = 180 * p; scaleX = scaleY = 1 - a; break;
                        case 9: if (p > 0) { tx = -w * p; } break;
                        case 10: py = h; rot = 15 * p; break;
                        case 11: py = 0; rot = -15 * p; break;
                        case 12: tx = -w * p; alpha = 1 - a; break;
                        case 13: rotY = -30 * p; break;
                        default: scaleX = scaleY = 1 - Math.min(a * 4, 1) * 0.15f; break;
                    }
                }
                page.setPivotX(px);
                page.setPivotY(py);
                page.setTranslationX(tx);
                page.setTranslationY(ty);
                page.setScaleX(scaleX);
                page.setScaleY(scaleY);
                page.setRotation(rot);
                page.setRotationY(rotY);
                page.setAlpha(alpha);
            }
        };
    }
}
