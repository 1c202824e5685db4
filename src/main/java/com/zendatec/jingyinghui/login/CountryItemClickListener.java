/*
 * Returns the tapped country to the caller: the row position is mapped through the adapter, and a
 * found country goes into the result intent under "country" with RESULT_OK (-1) before the picker
 * closes.
 */
package com.zendatec.jingyinghui.login;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selrelio.chat.common.tran.bean.Country;

final class CountryItemClickListener implements AdapterView.OnItemClickListener {
    private ChooseCountryActivity activity;

    CountryItemClickListener(ChooseCountryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        Country country = activity.countryAdapter.getPositionInSection(position);
        // A null country leaves the picker open and sets no result.
        if(country != null)
        {
            Intent intent = new Intent();
            intent.putExtra("country", country);
            activity.setResult(-1, intent);
            activity.close();
        }
    }
}
