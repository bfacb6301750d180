/*
 * Binds IR brands into rows that show a brand name and, on the first row of each letter group, a
 * header with the sort letter. Sections are keyed by the character code of the first character of
 * a brand's sort letters. getSectionForPosition reads that code at a row, and
 * getPositionForSection scans for the first row whose upper-cased first character matches it.
 */
package com.callatro.module.ipc.adapter;

import android.support.annotation.Nullable;
import android.widget.SectionIndexer;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callatro.lib.common.base.AppContext;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.bean.IrBrand;

import java.util.List;

public class IrBrandAdapter extends BaseQuickAdapter<IrBrand,BaseViewHolder> implements SectionIndexer{
    /**
     * This is the same list reference handed to the base adapter, and section lookups index into
     * it by layout position.
     */
    private List<IrBrand> brands;

    public IrBrandAdapter(@Nullable List<IrBrand> data) {
        super(R.layout.item_ir_brand, data);
        this.brands = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, IrBrand item) {
        bindBrand(helper, item);
    }



    protected void bindBrand(BaseViewHolder helper, IrBrand brand){
        int position = helper.getLayoutPosition();
        int section = getSectionForPosition(position);
        // For example, if rows 3 to 5 all have sort letters "B", row 3 maps to section 66 and the
        // scan returns 3, so row 3 shows the header; row 4 also gets 3 back, which is not 4, so
        // its header is hidden.
        if(position == getPositionForSection(section)){
            // In this adapter library, setGone with true makes the view visible and false sets it
            // to GONE.
            helper.setGone(R.id.ir_brand_letter_tv, true);
            String letters = brand.getSortLetters();
            // The "@" key shows the common_use string resource in place of a letter.
            if(letters.equals("@")){
                helper.setText(R.id.ir_brand_letter_tv, AppContext.getAppContext().getString(R.string.common_use));
            }else {
                helper.setText(R.id.ir_brand_letter_tv, brand.getSortLetters());
            }
        }else {
            helper.setGone(R.id.ir_brand_letter_tv, false);
        }
        helper.setText(R.id.ir_brand_name_tv, brand.getName());
    }

    public int getBrandCount() {
        return brands.size();
    }

    @Override
    public Object[] getSections() {
        return new Object[0];
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        for (int i =0;i<getBrandCount();i++){
            String secetionName = brands.get(i).getSortLetters().toUpperCase();
            char firstChar = secetionName.charAt(0);
            if(firstChar == sectionIndex){
                return i;
            }
        }
        // A result of -1 never equals a real row position, so no row gets a header for that
        // section.
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        IrBrand brand = brands.get(position);
        return brand.getSortLetters().charAt(0);
    }

}
