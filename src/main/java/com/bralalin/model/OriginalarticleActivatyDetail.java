/*
 * Gson envelope holding an article list and a member list, both starting empty. Gson binds the
 * JSON keys `article` and `member` from the field names, not from the accessor names
 * `getArticleList` and `getMemberList`.
 */
package com.bralalin.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class OriginalarticleActivatyDetail {

    /**
     * The JSON key is `article`, even though the accessors say `ArticleList`.
     */
    @Expose
    private List<OriginalarticleDetail> article=new ArrayList<OriginalarticleDetail>();

    @Expose
    private List<OriginalMember> member=new ArrayList<OriginalMember>();

    public List<OriginalarticleDetail> getArticleList() {
        return article;
    }

    public void setArticleList(List<OriginalarticleDetail> articleList) {
        this.article = articleList;
    }

    public List<OriginalMember> getMemberList() {
        return member;
    }

    public void setMemberList(List<OriginalMember> memberList) {
        this.member = memberList;
    }


}
