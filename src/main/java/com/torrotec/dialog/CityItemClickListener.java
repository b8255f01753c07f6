/*
 * Handles taps in the city list. At province level, a tap loads that province's cities and
 * remembers its name. At city level, it sends the remembered province and the tapped city name to
 * the activity and closes.
 */
package com.torrotec.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.torrotec.activity.ModifyPersonalInfoActivity;
import com.torrotec.model.StringPair;

class CityItemClickListener implements AdapterView.OnItemClickListener {
    final CityListDialog owner;

    CityItemClickListener(CityListDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        StringPair pair;

        if (owner.isProvinceLevel) {
            pair = (StringPair) owner.cityListView.getAdapter().getItem(position);
            // getSecond is the province code used as the city query key; getFirst is the display
            // name.
            owner.loadCities(pair.getSecond());
            owner.selectedProvince = pair.getFirst();

        } else {

            pair = (StringPair) owner.cityListView.getAdapter().getItem(position);
            ((ModifyPersonalInfoActivity) owner.context).setLocation(owner.selectedProvince, pair.getFirst());
            owner.dismiss();
        }
    }
}
