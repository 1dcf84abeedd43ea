/*
 * Extends TailorVO with address, description, remark, head picture, pictures and news items, and
 * overrides the inherited getters, so callers holding a TailorVO read these detail values.
 */
package com.belritia.vo;

import java.util.ArrayList;

public class TailorDetailVO extends TailorVO {
	public String address;
	public String desc;
	public String remark;
	public String headpic;
	public ArrayList<PicVO> pics;
    public ArrayList<JiaodiantuVO> news;

	@Override
	public String getHeadpic() {
		return headpic;
	}

	@Override
	public String getAddress() {
		return address;
	}

	@Override
	public String getRemark() {
		return remark;
	}

	@Override
	public String getDesc() {
		return desc;
	}

	@Override
	public ArrayList<PicVO> getPics() {
		return pics;
	}
}
