/*
 * Handles the template button on HostFragment. Entering state 3 fills the owner's templates list
 * once, with an add-local entry, a no-template entry and one entry per bundled template, then
 * shows the loading view and the template container. When the owner is already in state 3, each
 * click flips previewVisible instead. Showing starts a PendingLoadTask, and hiding collapses the
 * templates.
 */
package com.torrotec.homepage;

import android.view.View;
import android.view.View.OnClickListener;

import com.torrotec.R;
import com.torrotec.model.ArticleItem;
import com.torrotec.util.AppPaths;

class ShowTemplatesListener implements OnClickListener {
	
	final HostFragment owner;
	
	ShowTemplatesListener(final HostFragment host) {
		owner = host;
	}

	@Override
	public void onClick(View v) {
		// The song choice is dropped on every click, whatever the state.
		HostFragment.dropSong(owner, 10150);
		if (owner.state != 3) {
			// Filled only while empty, so later entries into state 3 do not add duplicates.
			if (owner.templates.size() == 0) {
				ArticleItem templateItem = new ArticleItem();
				templateItem.setHidden(false);
				templateItem.setCount(R.drawable.icon_add_video);
				templateItem.setUrl("本地添加");
				owner.templates.add(templateItem);
				ArticleItem noneItem = new ArticleItem();
				noneItem.setHidden(false);
				noneItem.setCount(R.drawable.icon_effects_null);
				noneItem.setUrl("无模板");
				owner.templates.add(noneItem);
				// The three arrays are matched by index: the cover drawable, display name and file
				// stem for entry i must sit at the same position. All three hold 27 items, because
				// the loop reads nms and files using the length of cvrs. With the two fixed
				// entries, the list ends with 29 items.
				int[] cvrs = {
					R.drawable.video_chhwz_mini,
					R.drawable.video_chatouss_mini,
					R.drawable.video_dahuaxiyou_mini,
					R.drawable.video_dongtiandmz_mini,
					R.drawable.video_dqq_mini,
					R.drawable.video_dsgdpq_mini,
					R.drawable.video_dtjzy_mini,
					R.drawable.video_bxsq_mini,
					R.drawable.video_hgm_mini,
					R.drawable.video_kanbingbx_mini,
					R.drawable.video_nnwdqb_mini,
					R.drawable.video_nxc_mini,
					R.drawable.video_pyka_mini,
					R.drawable.video_sbfwb_mini,
					R.drawable.video_shuoduoledoushilei_mini,
					R.drawable.video_syg_mini,
					R.drawable.video_tuoyifubs_mini,
					R.drawable.video_weisuobianlitie_mini,
					R.drawable.video_wwmxd_jx_mini,
					R.drawable.video_xiangjiyiyang_mini,
					R.drawable.video_xiaofudeyouhuo_mini,
					R.drawable.video_xiongmeile_mini,
					R.drawable.video_yejieliangxin_mini,
					R.drawable.video_yinggaiyouma_mini,
					R.drawable.video_yongshengmingniaoniao_mini,
					R.drawable.video_zheyeyouwifi_mini,
					R.drawable.video_zijilaole_mini
				};
				String[] nms = {
					"吃货会伪装",
					"插头上锁",
					"大话西游",
					"戴帽的真相",
					"荡秋千",
					"单身狗的脾气",
					"大头剧主演",
					"辟邪神器",
					"好闺蜜",
					"长寿好啊",
					"男女胃的区别",
					"你先吃",
					"胖也可爱",
					"神变废为宝",
					"说多了都是泪",
					"输氧管",
					"脱衣服比赛",
					"猥琐便利贴",
					"升职加薪",
					"像鸡一样",
					"校服的诱惑",
					"胸没了",
					"业界良心",
					"应该有码",
					"用绳命尿尿",
					"这也有wifi",
					"自己老了"
				};
				String[] files = {
					"chhwz",
					"chatouss",
					"dahuaxiyou",
					"dongtiandmz",
					"dqq",
					"dsgdpq",
					"dtjzy",
					"bxsq",
					"hgm",
					"kanbingbx",
					"nnwdqb",
					"nxc",
					"pyka",
					"sbfwb",
					"shuoduoledoushilei",
					"syg",
					"tuoyifubs",
					"weisuobianlitie",
					"wwmxd_jx",
					"xiangjiyiyang",
					"xiaofudeyouhuo",
					"xiongmeile",
					"yejieliangxin",
					"yinggaiyouma",
					"yongshengmingniaoniao",
					"zheyeyouwifi",
					"zijilaole"
				};
				for (int i = 0; i < cvrs.length; i++) {
					ArticleItem item = new ArticleItem();
					// For entry 0, the stem "chhwz" gives the title AppPaths.lrDir + "chhwz.lr",
					// the summary AppPaths.videoDir + "chhwz.mp4" and the cover "chhwz.mp4"; the
					// display name goes into url and the drawable id into count.
					String lrNm = AppPaths.lrDir + files[i] + ".lr";
					String videoNm = AppPaths.videoDir + files[i] + ".mp4";
					item.setUrl(nms[i]);
					item.setCover(files[i] + ".mp4");
					item.setSummary(videoNm);
					item.setTitle(lrNm);
					item.setHidden(false);
					item.setCount(cvrs[i]);
					owner.templates.add(item);
				}
			}
			// On entry, the loading view, the button's selection and previewVisible are all set to
			// shown together.
			HostFragment.setState(owner, 3);
			owner.loadingView.setVisibility(View.VISIBLE);
			owner.templateButton.setSelected(true);
			owner.previewVisible = true;
			owner.templateContainer.setVisibility(View.VISIBLE);
		} else {
			// Later clicks in state 3 toggle the preview, and the button's selection mirrors
			// previewVisible.
			owner.previewVisible = !owner.previewVisible;
			owner.templateButton.setSelected(owner.previewVisible);
			if (owner.previewVisible) {
				new PendingLoadTask(this).execute();
				owner.loadingView.setVisibility(View.VISIBLE);
			} else {
				owner.collapseTemplates();
				owner.loadingView.setVisibility(View.GONE);
			}
		}
	}
}
