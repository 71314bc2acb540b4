/*
 * Variant of the two-wheel city picker that puts an unlimited entry first in each wheel. Choosing
 * it on the first wheel leaves the second wheel empty. Choosing a real entry lists unlimited,
 * followed by that entry's cities.
 */
package app.dialog2;

import com.velbevo.marryme.R;

import java.util.ArrayList;

import api.RetrofitManager;
import app.login.data.CityData;

public class UnlimitedPickDialog extends ChoicePickDialog {

    @Override
    public ChoicePickDialog setItems(ArrayList<CityData> items) {
        if (items != null && items.size() > 0)
            this.items.addAll(items);
        CityData cityData = new CityData();
        cityData.setName(RetrofitManager.Holder.INSTANCE.context.getResources().getString(R.string.unlimited));
        this.items.add(0, cityData);
        return this;
    }

    @Override
    public void setupViews() {


        titleView.setText(title);
        firstPicker.setNotLoop();
        secondPicker.setNotLoop();

        for (CityData city : items) {
            firstItemNames.add(city.getName());
        }
        firstPicker.setArrayList(firstItemNames);

        secondItems.clear();
        // Index 0 is the inserted unlimited entry, so only a real entry gets a second list.
        if (firstPicker.getSelectedItem() > 0) {
            secondItems.add(0, RetrofitManager.Holder.INSTANCE.context.getResources().getString(R.string.unlimited));
            ArrayList<CityData.City> cities = items.get(firstPicker.getSelectedItem()).getCities();

            int count = cities.size();


            for (int i = 0; i < count; ++i) {
                secondItems.add(cities.get(i).getName());
            }
        }

        secondPicker.setArrayList(secondItems);
        firstPicker.setTextSize(18F);
        secondPicker.setTextSize(18F);
    }

    @Override
    public void updateSecondList(int index) {
        secondItems.clear();
        if (index > 0) {

            ArrayList<CityData.City> cities = items.get(index).getCities();

            int count = cities.size();

            for (int i = 0; i < count; ++i) {
                secondItems.add(cities.get(i).getName());
            }
            // Inserted after the loop, which gives the same order as setupViews: unlimited first,
            // then the cities.
            secondItems.add(0, getResources().getString(R.string.unlimited));
        }

        secondPicker.setArrayList(secondItems);
    }
}
