// Stands in for ConvenientBanner's OnItemClickListener (com.bigkoo:convenientbanner).
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
