/*
 * Follows an author from a work's detail to their cover screen and then to their tabbed home. Each
 * of the five tabs (works, story, categories, articles, liked works) is checked against data
 * seeded in the stub. The OriginalScreens helpers seed members, works and likes, follow started
 * activities and read list rows. The local page helper switches tabs and returns the shown
 * fragment's view. The home activity is then recreated after the later tabs have been built, and
 * every tab must load the same author's data again.
 */
package com.bralalin.activity;

import static com.bralalin.activity.OriginalScreens.*;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bralalin.R;
import com.bralalin.Stub;
import com.dp.pulltorefresh.library.PullToRefreshGridView;
import com.dp.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class OriginalAuthorTest {

	@Test
	public void coverAndHomeShowWorksStoryCategoriesArticlesAndLikes() throws Exception {
		Stub.start();
		// The extra fields are what the screens display later: the motto on the cover, the address
		// on the works tab, and the text of the story tab.
		long author = member("小林", "qianMing", "慢慢做", "area", "杭州", "story", "十年木工");
		// The second argument is the category number. Two works in category 1 and one in category
		// 3 give the author three works in two categories.
		long work = work(author, 1, "木雕");
		work(author, 1, "木盒");
		work(author, 3, "围巾");
		// A work by another member, liked by the author, is the only entry expected on the liked
		// tab.
		long other = work(member("阿青"), 4, "桂花糕");
		like(author, other);
		Stub.admin("/admin/article", "authorId", "" + author, "title", "怎样挑木料", "content", "先看纹理");
		OriginalDetailActivity detail = Robolectric.buildActivity(OriginalDetailActivity.class,
				new android.content.Intent().putExtra("good_id", work)).setup().get();
		// rl_success becomes visible once the detail has loaded. The avatar is tapped only after
		// that.
		Stub.until(() -> detail.findViewById(R.id.rl_success).isShown());
		detail.findViewById(R.id.scroll_original_detail).findViewById(R.id.ima_user).performClick();
		OriginalPersonalHomepagerActivity cover = next(detail, OriginalPersonalHomepagerActivity.class);
		Stub.until(() -> "小林".equals(text(cover.findViewById(R.id.tv_user_name))));
		assertEquals("慢慢做", text(cover.findViewById(R.id.tv_user_motto)));
		// resource compares drawable resource ids, so the cover must use exactly this image.
		assertEquals(R.drawable.personal_homepager_two, resource((ImageView) cover.findViewById(R.id.img_personal_homepager)));
		cover.findViewById(R.id.img_personal_homepager).performClick();
		OriginalPersonalHomeActivity home = next(cover, OriginalPersonalHomeActivity.class);
		assertEquals("小林", text(home.findViewById(R.id.tv_title)));
		ViewPager pager = (ViewPager) home.findViewById(R.id.viewpager);
		// The tab strip's first child holds one view per tab, which page clicks by position.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.tabs)).getChildAt(0);

		ListView works = ((PullToRefreshListView) page(pager, tabs, 0).findViewById(R.id.original_listview)).getRefreshableView();
		Stub.until(() -> rows(works) == 3);
		// "3件作品" counts all three of the author's works, across both categories.
		assertEquals("3件作品", text(works.findViewById(R.id.tv_work_number)));
		assertEquals("杭州", text(works.findViewById(R.id.tv_address)));
		View story = page(pager, tabs, 1).findViewById(R.id.tv_story);
		Stub.until(() -> "十年木工".equals(text(story)));

		GridView categories = (GridView) page(pager, tabs, 2).findViewById(R.id.samplerells_gridview);
		Stub.until(() -> categories.getAdapter().getCount() == 2);
		// Grid position 0 is category 1. Its list screen is titled with that category and holds
		// the author's two works there.
		categories.performItemClick(null, 0, 0);
		OriginalSampleReelsListDetailActivity art = next(home, OriginalSampleReelsListDetailActivity.class);
		assertEquals("艺术品", text(art.findViewById(R.id.tv_title)));
		ListView artWorks = ((PullToRefreshListView) art.findViewById(R.id.original_listview)).getRefreshableView();
		Stub.until(() -> rows(artWorks) == 2);

		ListView articles = ((PullToRefreshListView) page(pager, tabs, 3).findViewById(R.id.original_listview)).getRefreshableView();
		// The row view is awaited as well as the count, because the click below passes that view.
		Stub.until(() -> rows(articles) == 1 && row(articles, 0) != null);
		articles.performItemClick(row(articles, 0), 1, 0);
		OriginalArticleDetailActivity article = next(home, OriginalArticleDetailActivity.class);
		Stub.until(() -> "先看纹理".equals(text(article.findViewById(R.id.tv_myarticle))));
		assertEquals("怎样挑木料", text(article.findViewById(R.id.tv_title)));
		assertEquals("小林", text(article.findViewById(R.id.tv_user_name)));

		GridView liked = ((PullToRefreshGridView) page(pager, tabs, 4).findViewById(R.id.favorite_gridview)).getRefreshableView();
		// The liked grid is a plain GridView filled by adapter views, so its child count is the
		// number of liked works shown.
		Stub.until(() -> liked.getChildCount() == 1);
		assertEquals("桂花糕", text(liked.getChildAt(0).findViewById(R.id.tv_left_title)));

		// recreated with every tab made, the screen shows the same author's tabs
		ActivityController<OriginalPersonalHomeActivity> controller = Robolectric.buildActivity(OriginalPersonalHomeActivity.class, home.getIntent()).setup();
		((ViewPager) controller.get().findViewById(R.id.viewpager)).setCurrentItem(2, false);
		((ViewPager) controller.get().findViewById(R.id.viewpager)).setCurrentItem(4, false);
		// Tabs 2 and 4 were built before recreate, so their fragments are restored rather than
		// freshly made. They must still show the author's data.
		OriginalPersonalHomeActivity recreated = controller.recreate().get();
		ViewPager pager2 = (ViewPager) recreated.findViewById(R.id.viewpager);
		ViewGroup tabs2 = (ViewGroup) ((ViewGroup) recreated.findViewById(R.id.tabs)).getChildAt(0);
		ListView works2 = ((PullToRefreshListView) page(pager2, tabs2, 0).findViewById(R.id.original_listview)).getRefreshableView();
		Stub.until(() -> rows(works2) == 3);
		View story2 = page(pager2, tabs2, 1).findViewById(R.id.tv_story);
		Stub.until(() -> "十年木工".equals(text(story2)));
		GridView categories2 = (GridView) page(pager2, tabs2, 2).findViewById(R.id.samplerells_gridview);
		Stub.until(() -> categories2.getAdapter().getCount() == 2);
		ListView articles2 = ((PullToRefreshListView) page(pager2, tabs2, 3).findViewById(R.id.original_listview)).getRefreshableView();
		Stub.until(() -> rows(articles2) == 1);
		GridView liked2 = ((PullToRefreshGridView) page(pager2, tabs2, 4).findViewById(R.id.favorite_gridview)).getRefreshableView();
		Stub.until(() -> liked2.getChildCount() == 1);
	}

	/** Taps the tab and gives its page. */
	private static View page(ViewPager pager, ViewGroup tabs, int position) throws Exception {
		// Tapping the tab rather than setting the pager directly also checks that tab clicks drive
		// the pager.
		tabs.getChildAt(position).performClick();
		// The pager may move after the click returns, so the test waits until it reaches the
		// requested position.
		Stub.until(() -> pager.getCurrentItem() == position);
		// Asks the adapter for the fragment at that position and returns its view, which is null
		// if the fragment has not built a view.
		return ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView();
	}

	private static String text(View view) {
		// Throws ClassCastException if the id names a view that is not a TextView.
		return ((TextView) view).getText().toString();
	}
}
