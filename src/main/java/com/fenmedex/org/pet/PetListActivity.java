/*
 * Lists the user's pets through BaseListActivity2. PetModel is the row type, PetListAdapter draws
 * each row, and setParam asks for getSpiritList with the inherited userId. initHead also sets the
 * inherited url field to the fixed endpoint that PetPackActivity uses for the same operation.
 */
package com.fenmedex.org.pet;

import com.fenmedex.org.R;
import com.fenmedex.org.base.activity.BaseListActivity2;
import com.fenmedex.org.base.circle.app.CcBaseAdapter;
import com.fenmedex.org.base.circle.util.StatusBarCompat;
import com.fenmedex.org.pet.model.PetModel;

public class PetListActivity extends BaseListActivity2<PetModel> {



    @Override
    protected Class<PetModel> initObject() {
        return PetModel.class;
    }

    @Override
    protected void initHead() {
        StatusBarCompat.compatByColorId(this,R.color.bg_default);
        initTitleView();
        titleLayout.setDefault("宠物列表");
        url = "http://api.appserver.example:9821/fenmedex/modilb/appFunction";
    }

    @Override
    protected void setListView() {
    }

    @Override
    protected CcBaseAdapter setListViewAdapter() {
        adapter = new PetListAdapter(baseContext, commomUtil);
        return adapter;
    }

    @Override
    protected String setParam() {
        String params = "<opType>getSpiritList</opType><userId>" + userId + "</userId>";
        return params;
    }

}
