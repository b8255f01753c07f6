/*
 * Back label: at province level it closes the dialog; otherwise it shows the cached province
 * adapter again without querying the database.
 */
package com.torrotec.dialog;

import android.view.View;

class CityListBackListener implements View.OnClickListener {
    final CityListDialog owner;

    CityListBackListener(CityListDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {

        if (owner.isProvinceLevel) {
            owner.dismiss();
        } else {
            owner.cityListView.setAdapter(owner.provinceAdapter);
            owner.isProvinceLevel = true;
        }

    }
}
