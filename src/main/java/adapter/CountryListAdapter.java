package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.unionpay.hk33finance.R;
import com.unionpay.hkapp.holder.CountryIntlViewHolder;
import com.unionpay.hkapp.model.CountryIntlModel;

import java.util.List;

/**
 * 国际区号列表：每行为国家名称（tv_country）与区号（tv_intlTel）
 */
public class CountryListAdapter extends BaseAdapter {
    private Context context;
    private List<CountryIntlModel> countryList;

    public CountryListAdapter(Context context, List<CountryIntlModel> countryList) {
        this.context = context;
        this.countryList = countryList;
    }

    @Override
    public int getCount() {
        return countryList.size();
    }

    @Override
    public Object getItem(int position) {
        return countryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CountryIntlViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_country_intl, parent, false);
            holder = new CountryIntlViewHolder(convertView, context);
            convertView.setTag(holder);
        } else {
            holder = (CountryIntlViewHolder) convertView.getTag();
        }
        holder.bindData(countryList.get(position));
        return convertView;
    }
}
