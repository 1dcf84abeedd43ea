package com.belritia.vo;

import java.io.Serializable;
import java.util.List;

/**
 * A tailor of the list; pic is the picture URL. The detail getters answer null here: a list
 * entry carries no details, TailorDetailVO (the loaded detail) answers them.
 */
public class TailorVO implements Serializable {

	public String id;
	public String name;
	public String pic;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPic() {
		return pic;
	}

	/**
	 * Code holding a TailorVO must handle null from these getters unless the object is a
	 * TailorDetailVO.
	 */
	public String getHeadpic() {
		return null;
	}

	public String getAddress() {
		return null;
	}

	public String getRemark() {
		return null;
	}

	public String getDesc() {
		return null;
	}

	public List<PicVO> getPics() {
		return null;
	}
}
