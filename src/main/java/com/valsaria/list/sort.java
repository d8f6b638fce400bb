package com.valsaria.list;

import androidx.fragment.app.Fragment;

import com.valsaria.R;

/**
 * One category's page: a grid (zxlist) that main fills the first time the page is shown.
 */
public class sort extends Fragment {

    public sort() {
        super(R.layout.sort);
    }
}
