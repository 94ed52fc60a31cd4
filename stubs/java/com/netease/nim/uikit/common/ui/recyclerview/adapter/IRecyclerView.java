// Stand-in for NetEase IM UI kit's IRecyclerView: marks an adapter that SimpleClickListener hands to its callbacks.
package com.netease.nim.uikit.common.ui.recyclerview.adapter;

public interface IRecyclerView {
}
