package com.bralalin.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A member's articles.
 */
public class Originalarticle {

	private List<OriginalarticleDetail> entityList = new ArrayList<OriginalarticleDetail>();

	public List<OriginalarticleDetail> getEntityList() {
		return entityList;
	}
}
