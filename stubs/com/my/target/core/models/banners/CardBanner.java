// Stand-in for a myTarget SDK model: one card of a promo banner.
package com.my.target.core.models.banners;

public class CardBanner {
}
