package com.bralalin.model;

import java.util.List;

public class Originalarticle {

	private List<OriginalarticleDetail> entityList;

	public List<OriginalarticleDetail> getEntityList() {
		return entityList;
	}
}
