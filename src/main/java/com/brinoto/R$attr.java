/*
 * Declares one int ID per attribute name, all with the 0x7f01 high half, from 0x7f010000 to
 * 0x7f010188, with no methods or state. Declarations are sorted by name, and uppercase-initial
 * WheelView_margin comes first because uppercase sorts before lowercase. The values do not follow
 * that order; related names hold adjacent numbers instead. Each field is a compile-time constant,
 * so a class that reads one keeps the copied number until it is recompiled.
 */
package com.brinoto;

/**
 * 定义属性 <br/>
 */
public final class R$attr {

	/**
	 * This is the largest value here, 0x7f010188, one above wheelView_left_right_padding at
	 * 0x7f010187. The two names differ only in case, yet the sort puts them far apart in the file.
	 */
	public static final int WheelView_margin = 0x7f010188;

	/**
	 * The actionBar constants lie between 0x7f010102 and 0x7f01010e, but not in source order.
	 * actionBarDivider is 0x7f01010d, while actionBarPopupTheme two lines down is 0x7f010107, so a
	 * constant's neighbors in the file say nothing about its number.
	 */
	public static final int actionBarDivider = 0x7f01010d;

	public static final int actionBarItemBackground = 0x7f01010e;

	public static final int actionBarPopupTheme = 0x7f010107;

	public static final int actionBarSize = 0x7f01010c;

	public static final int actionBarSplitStyle = 0x7f010109;

	public static final int actionBarStyle = 0x7f010108;

	public static final int actionBarTabBarStyle = 0x7f010103;

	public static final int actionBarTabStyle = 0x7f010102;

	public static final int actionBarTabTextStyle = 0x7f010104;

	public static final int actionBarTheme = 0x7f01010a;

	public static final int actionBarWidgetTheme = 0x7f01010b;

	public static final int actionButtonStyle = 0x7f010127;

	public static final int actionDropDownStyle = 0x7f010123;

	public static final int actionLayout = 0x7f010092;

	public static final int actionMenuTextAppearance = 0x7f01010f;

	public static final int actionMenuTextColor = 0x7f010110;

	/**
	 * The actionMode entries fill 0x7f010111 to 0x7f01011d, thirteen values. For example,
	 * actionModeStyle is 0x7f010111, actionModeCloseButtonStyle 0x7f010112 and
	 * actionModeBackground 0x7f010113.
	 */
	public static final int actionModeBackground = 0x7f010113;

	public static final int actionModeCloseButtonStyle = 0x7f010112;

	public static final int actionModeCloseDrawable = 0x7f010115;

	public static final int actionModeCopyDrawable = 0x7f010117;

	public static final int actionModeCutDrawable = 0x7f010116;

	public static final int actionModeFindDrawable = 0x7f01011b;

	public static final int actionModePasteDrawable = 0x7f010118;

	public static final int actionModePopupWindowStyle = 0x7f01011d;

	public static final int actionModeSelectAllDrawable = 0x7f010119;

	public static final int actionModeShareDrawable = 0x7f01011a;

	public static final int actionModeSplitBackground = 0x7f010114;

	public static final int actionModeStyle = 0x7f010111;

	public static final int actionModeWebSearchDrawable = 0x7f01011c;

	public static final int actionOverflowButtonStyle = 0x7f010105;

	public static final int actionOverflowMenuStyle = 0x7f010106;

	public static final int actionProviderClass = 0x7f010094;

	public static final int actionViewClass = 0x7f010093;

	public static final int activityChooserViewStyle = 0x7f01012f;

	/**
	 * alertDialogStyle 0x7f01014f, alertDialogButtonGroupStyle 0x7f010150,
	 * alertDialogCenterButtons 0x7f010151 and alertDialogTheme 0x7f010152 are consecutive. The
	 * positive, negative and neutral button bar styles follow at 0x7f010154 to 0x7f010156.
	 */
	public static final int alertDialogButtonGroupStyle = 0x7f010150;

	public static final int alertDialogCenterButtons = 0x7f010151;

	public static final int alertDialogStyle = 0x7f01014f;

	public static final int alertDialogTheme = 0x7f010152;

	/**
	 * orientation, rowCount, columnCount, useDefaultMargins, alignmentMode, the two OrderPreserved
	 * flags and the layout_row, layout_column and layout_gravity family fill the unbroken run
	 * 0x7f010077 to 0x7f010084, fourteen values.
	 */
	public static final int alignmentMode = 0x7f01007b;

	/**
	 * guidelines, fixAspectRatio, aspectRatioX, aspectRatioY and imageResource take 0x7f010061 to
	 * 0x7f010065 in that order.
	 */
	public static final int aspectRatioX = 0x7f010063;

	public static final int aspectRatioY = 0x7f010064;

	public static final int autoCompleteTextViewStyle = 0x7f010157;

	/**
	 * background 0x7f010025, backgroundStacked 0x7f010026 and backgroundSplit 0x7f010027 are
	 * adjacent, though backgroundSplit is declared before backgroundStacked.
	 */
	public static final int background = 0x7f010025;

	public static final int backgroundSplit = 0x7f010027;

	public static final int backgroundStacked = 0x7f010026;

	/**
	 * backgroundTint 0x7f01017e and backgroundTintMode 0x7f01017f follow theme at 0x7f01017d, and
	 * indicatorSelectorColor comes next at 0x7f010180.
	 */
	public static final int backgroundTint = 0x7f01017e;

	public static final int backgroundTintMode = 0x7f01017f;

	/**
	 * color, spinBars, drawableSize, gapBetweenBars, topBottomBarArrowSize, middleBarArrowSize,
	 * barSize and thickness hold 0x7f010067 to 0x7f01006e in that order.
	 */
	public static final int barSize = 0x7f01006d;

	public static final int behavior_overlapTop = 0x7f0100be;

	/**
	 * rippleColor 0x7f010070, fabSize 0x7f010071, pressedTranslationZ 0x7f010072 and borderWidth
	 * 0x7f010073 form one run.
	 */
	public static final int borderWidth = 0x7f010073;

	public static final int borderlessButtonStyle = 0x7f01012c;

	public static final int buttonBarButtonStyle = 0x7f010129;

	public static final int buttonBarNegativeButtonStyle = 0x7f010155;

	public static final int buttonBarNeutralButtonStyle = 0x7f010156;

	public static final int buttonBarPositiveButtonStyle = 0x7f010154;

	public static final int buttonBarStyle = 0x7f010128;

	/**
	 * buttonPanelSideLayout, listLayout, multiChoiceItemLayout, singleChoiceItemLayout and
	 * listItemLayout take 0x7f010042 to 0x7f010046.
	 */
	public static final int buttonPanelSideLayout = 0x7f010042;

	public static final int buttonStyle = 0x7f010158;

	public static final int buttonStyleSmall = 0x7f010159;

	/**
	 * centered at 0x7f01000c comes right after the swipe entries. drawerArrowStyle, height and
	 * isLightTheme follow at 0x7f01000d to 0x7f01000f.
	 */
	public static final int centered = 0x7f01000c;

	public static final int checkboxStyle = 0x7f01015a;

	public static final int checkedTextViewStyle = 0x7f01015b;

	/**
	 * clipPadding, the six footer entries, linePosition, selectedBold, titlePadding and topPadding
	 * cover 0x7f010161 to 0x7f01016b, eleven values.
	 */
	public static final int clipPadding = 0x7f010161;

	/**
	 * layout, iconifiedByDefault, the two query hints, six icon entries, suggestionRowLayout,
	 * queryBackground and submitBackground run from 0x7f0100bf to 0x7f0100cb with no gap.
	 */
	public static final int closeIcon = 0x7f0100c3;

	public static final int closeItemLayout = 0x7f010035;

	/**
	 * titleTextAppearance 0x7f01016c through navigationContentDescription 0x7f010177 form a
	 * twelve-value run. It includes the titleMargin entries, maxButtonHeight, collapseIcon and
	 * navigationIcon.
	 */
	public static final int collapseContentDescription = 0x7f010175;

	public static final int collapseIcon = 0x7f010174;

	public static final int collapsedTitleTextAppearance = 0x7f010057;

	public static final int color = 0x7f010067;

	/**
	 * colorPrimary, colorPrimaryDark, colorAccent, the three colorControl entries,
	 * colorButtonNormal and colorSwitchThumbNormal are consecutive from 0x7f010147 to 0x7f01014e.
	 */
	public static final int colorAccent = 0x7f010149;

	public static final int colorButtonNormal = 0x7f01014d;

	public static final int colorControlActivated = 0x7f01014b;

	public static final int colorControlHighlight = 0x7f01014c;

	public static final int colorControlNormal = 0x7f01014a;

	public static final int colorPrimary = 0x7f010147;

	public static final int colorPrimaryDark = 0x7f010148;

	public static final int colorSwitchThumbNormal = 0x7f01014e;

	public static final int columnCount = 0x7f010079;

	public static final int columnOrderPreserved = 0x7f01007d;

	public static final int commitIcon = 0x7f0100c8;

	/**
	 * contentInsetStart is 0x7f01002f, and End, Left and Right follow at 0x7f010030 to 0x7f010032.
	 * Their numeric order therefore differs from the file's order.
	 */
	public static final int contentInsetEnd = 0x7f010030;

	public static final int contentInsetLeft = 0x7f010031;

	public static final int contentInsetRight = 0x7f010032;

	public static final int contentInsetStart = 0x7f01002f;

	/**
	 * layout_collapseMode 0x7f01004f, the parallax multiplier, the five expandedTitleMargin
	 * entries, both title text appearances, contentScrim, statusBarScrim and toolbarId 0x7f01005a
	 * are consecutive.
	 */
	public static final int contentScrim = 0x7f010058;

	public static final int customNavigationLayout = 0x7f010028;

	public static final int defaultQueryHint = 0x7f0100c2;

	public static final int dialogPreferredPadding = 0x7f010121;

	public static final int dialogTheme = 0x7f010120;

	/**
	 * maxActionInlineWidth, prompt, spinnerMode, popupPromptView and disableChildrenWhenDisabled
	 * take 0x7f0100d6 to 0x7f0100da.
	 */
	public static final int disableChildrenWhenDisabled = 0x7f0100da;

	/**
	 * drawableLeft, disableDrawableLeft, drawableRight and disableDrawableRight alternate from
	 * 0x7f010036 to 0x7f010039. The hide flags, textColor, disableTextColor and text continue the
	 * run to 0x7f01003f.
	 */
	public static final int disableDrawableLeft = 0x7f010037;

	public static final int disableDrawableRight = 0x7f010039;

	public static final int disableTextColor = 0x7f01003e;

	/**
	 * navigationMode 0x7f01001d through closeItemLayout 0x7f010035 is a 25-value block. It
	 * includes displayOptions, icon, logo, divider, the background and contentInset entries,
	 * elevation and popupTheme.
	 */
	public static final int displayOptions = 0x7f01001e;

	public static final int divider = 0x7f010024;

	/**
	 * indicatorColor, indicatorHeight, scrollOffset, shouldExpand, wuyadividerPadding and
	 * dividerColor hold 0x7f0100a0 to 0x7f0100a5.
	 */
	public static final int dividerColor = 0x7f0100a5;

	public static final int dividerHorizontal = 0x7f01012e;

	/**
	 * lineWidth, gapWidth, measureWithLargestChild, showDividers and dividerPadding take
	 * 0x7f01008c to 0x7f010090, just after the jm_ entries.
	 */
	public static final int dividerPadding = 0x7f010090;

	public static final int dividerVertical = 0x7f01012d;

	/**
	 * showAsAction 0x7f010091 through seperatorEnabled 0x7f01009f is a fifteen-value run. It holds
	 * the action view entries, menu, the item entries, headerLayout, iconTextColor, drawableIcon,
	 * textSize and drawableIconMode.
	 */
	public static final int drawableIcon = 0x7f01009c;

	public static final int drawableIconMode = 0x7f01009e;

	public static final int drawableLeft = 0x7f010036;

	public static final int drawableRight = 0x7f010038;

	public static final int drawableSize = 0x7f010069;

	public static final int drawerArrowStyle = 0x7f01000d;

	public static final int dropDownListViewStyle = 0x7f01013f;

	public static final int dropdownListPreferredItemHeight = 0x7f010124;

	public static final int editTextBackground = 0x7f010135;

	public static final int editTextColor = 0x7f010134;

	public static final int editTextStyle = 0x7f01015c;

	public static final int elevation = 0x7f010033;

	/**
	 * emojiconSize 0x7f01006f stands alone between thickness 0x7f01006e and rippleColor
	 * 0x7f010070.
	 */
	public static final int emojiconSize = 0x7f01006f;

	/**
	 * hintTextAppearance, errorEnabled and errorTextAppearance take 0x7f0100f5 to 0x7f0100f7,
	 * ending just before windowActionBar.
	 */
	public static final int errorEnabled = 0x7f0100f6;

	public static final int errorTextAppearance = 0x7f0100f7;

	public static final int expandActivityOverflowButtonDrawable = 0x7f010041;

	public static final int expandedTitleMargin = 0x7f010051;

	public static final int expandedTitleMarginBottom = 0x7f010055;

	public static final int expandedTitleMarginEnd = 0x7f010054;

	public static final int expandedTitleMarginStart = 0x7f010052;

	public static final int expandedTitleMarginTop = 0x7f010053;

	public static final int expandedTitleTextAppearance = 0x7f010056;

	public static final int fabSize = 0x7f010071;

	/**
	 * fades, fadeDelay and fadeLength hold 0x7f010178 to 0x7f01017a. paddingStart and paddingEnd
	 * follow at 0x7f01017b and 0x7f01017c.
	 */
	public static final int fadeDelay = 0x7f010179;

	public static final int fadeLength = 0x7f01017a;

	public static final int fades = 0x7f010178;

	/**
	 * fillColor, pageColor, radius, snap and strokeColor run from 0x7f01004a to 0x7f01004e, while
	 * strokeWidth sits apart at 0x7f010011.
	 */
	public static final int fillColor = 0x7f01004a;

	public static final int fixAspectRatio = 0x7f010062;

	public static final int footerColor = 0x7f010162;

	public static final int footerIndicatorHeight = 0x7f010165;

	public static final int footerIndicatorStyle = 0x7f010164;

	public static final int footerIndicatorUnderlinePadding = 0x7f010166;

	public static final int footerLineHeight = 0x7f010163;

	public static final int footerPadding = 0x7f010167;

	public static final int gapBetweenBars = 0x7f01006a;

	public static final int gapWidth = 0x7f01008d;

	public static final int goIcon = 0x7f0100c4;

	public static final int guidelines = 0x7f010061;

	/**
	 * stickyListHeadersListViewStyle, hasStickyHeaders and isDrawingListUnderStickyHeader are
	 * consecutive at 0x7f0100db to 0x7f0100dd.
	 */
	public static final int hasStickyHeaders = 0x7f0100dc;

	public static final int headerLayout = 0x7f01009a;

	public static final int height = 0x7f01000e;

	public static final int hideLeftIcon = 0x7f01003b;

	public static final int hideOnContentScroll = 0x7f01002e;

	public static final int hideRightIcon = 0x7f01003a;

	public static final int hideText = 0x7f01003c;

	public static final int hintTextAppearance = 0x7f0100f5;

	public static final int homeAsUpIndicator = 0x7f010126;

	public static final int homeLayout = 0x7f010029;

	public static final int icon = 0x7f010022;

	public static final int iconTextColor = 0x7f01009b;

	public static final int iconifiedByDefault = 0x7f0100c0;

	public static final int imageResource = 0x7f010065;

	public static final int indeterminateProgressStyle = 0x7f01002b;

	public static final int indicatorColor = 0x7f0100a0;

	public static final int indicatorHeight = 0x7f0100a1;

	public static final int indicatorSelectorColor = 0x7f010180;

	/**
	 * initialActivityCount 0x7f010040 and expandActivityOverflowButtonDrawable 0x7f010041 form a
	 * pair between text and buttonPanelSideLayout.
	 */
	public static final int initialActivityCount = 0x7f010040;

	/**
	 * layoutManager, spanCount, reverseLayout and stackFromEnd take 0x7f0100b9 to 0x7f0100bc.
	 * insetForeground and behavior_overlapTop then lead up to layout at 0x7f0100bf.
	 */
	public static final int insetForeground = 0x7f0100bd;

	public static final int isDrawingListUnderStickyHeader = 0x7f0100dd;

	public static final int isLightTheme = 0x7f01000f;

	public static final int isMine = 0x7f010066;

	public static final int itemBackground = 0x7f010099;

	public static final int itemIconTint = 0x7f010097;

	public static final int itemPadding = 0x7f01002d;

	public static final int itemTextColor = 0x7f010098;

	/**
	 * The six jm_ entries hold 0x7f010086 to 0x7f01008b. They are separate from the unprefixed
	 * switchMinWidth 0x7f0100e1 and switchPadding 0x7f0100e2.
	 */
	public static final int jm_switchMinHeight = 0x7f01008a;

	public static final int jm_switchMinWidth = 0x7f010089;

	public static final int jm_switchPadding = 0x7f01008b;

	public static final int jm_thumb = 0x7f010086;

	public static final int jm_track = 0x7f010087;

	public static final int jm_trackTextPadding = 0x7f010088;

	/**
	 * keylines, statusBarBackground, layout_behavior, layout_anchor, layout_keyline and
	 * layout_anchorGravity run from 0x7f01005b to 0x7f010060.
	 */
	public static final int keylines = 0x7f01005b;

	public static final int layout = 0x7f0100bf;

	public static final int layoutManager = 0x7f0100b9;

	public static final int layout_anchor = 0x7f01005e;

	public static final int layout_anchorGravity = 0x7f010060;

	public static final int layout_behavior = 0x7f01005d;

	public static final int layout_collapseMode = 0x7f01004f;

	public static final int layout_collapseParallaxMultiplier = 0x7f010050;

	public static final int layout_column = 0x7f010081;

	public static final int layout_columnSpan = 0x7f010082;

	public static final int layout_columnWeight = 0x7f010083;

	public static final int layout_gravity = 0x7f010084;

	public static final int layout_keyline = 0x7f01005f;

	public static final int layout_row = 0x7f01007e;

	public static final int layout_rowSpan = 0x7f01007f;

	public static final int layout_rowWeight = 0x7f010080;

	/**
	 * layout_scrollFlags 0x7f010047 and layout_scrollInterpolator 0x7f010048 are a pair, followed
	 * by textAllCaps 0x7f010049.
	 */
	public static final int layout_scrollFlags = 0x7f010047;

	public static final int layout_scrollInterpolator = 0x7f010048;

	public static final int linePosition = 0x7f010168;

	public static final int lineWidth = 0x7f01008c;

	public static final int listChoiceBackgroundIndicator = 0x7f010146;

	public static final int listDividerAlertDialog = 0x7f010122;

	public static final int listItemLayout = 0x7f010046;

	public static final int listLayout = 0x7f010043;

	public static final int listPopupWindowStyle = 0x7f010140;

	public static final int listPreferredItemHeight = 0x7f01013a;

	public static final int listPreferredItemHeightLarge = 0x7f01013c;

	public static final int listPreferredItemHeightSmall = 0x7f01013b;

	public static final int listPreferredItemPaddingLeft = 0x7f01013d;

	public static final int listPreferredItemPaddingRight = 0x7f01013e;

	/**
	 * The Text entries are 0x7f010014 to 0x7f010016, the Bg entries 0x7f010017 to 0x7f010019 and
	 * the TextColor entries 0x7f01001a to 0x7f01001c. Each trio runs original, loading, success,
	 * so loadingBg is the middle value 0x7f010018.
	 */
	public static final int loadingBg = 0x7f010018;

	public static final int loadingText = 0x7f010015;

	public static final int loadingTextColor = 0x7f01001b;

	public static final int logo = 0x7f010023;

	public static final int maxActionInlineWidth = 0x7f0100d6;

	public static final int maxButtonHeight = 0x7f010173;

	public static final int measureWithLargestChild = 0x7f01008e;

	public static final int menu = 0x7f010096;

	public static final int middleBarArrowSize = 0x7f01006c;

	public static final int multiChoiceItemLayout = 0x7f010044;

	public static final int navigationContentDescription = 0x7f010177;

	public static final int navigationIcon = 0x7f010176;

	public static final int navigationMode = 0x7f01001d;

	/**
	 * newLine, paramsHorizontalSpacing and paramsVerticalSpacing take 0x7f010074 to 0x7f010076,
	 * just before orientation.
	 */
	public static final int newLine = 0x7f010074;

	public static final int orientation = 0x7f010077;

	public static final int originalBg = 0x7f010017;

	public static final int originalText = 0x7f010014;

	public static final int originalTextColor = 0x7f01001a;

	/**
	 * overlapAnchor 0x7f0100a6 and state_above_anchor 0x7f0100a7 come directly before the ptr
	 * block.
	 */
	public static final int overlapAnchor = 0x7f0100a6;

	public static final int paddingEnd = 0x7f01017c;

	public static final int paddingStart = 0x7f01017b;

	public static final int pageColor = 0x7f01004b;

	public static final int panelBackground = 0x7f010143;

	public static final int panelMenuListTheme = 0x7f010145;

	public static final int panelMenuListWidth = 0x7f010144;

	public static final int paramsHorizontalSpacing = 0x7f010075;

	public static final int paramsVerticalSpacing = 0x7f010076;

	public static final int popupMenuStyle = 0x7f010132;

	public static final int popupPromptView = 0x7f0100d9;

	public static final int popupTheme = 0x7f010034;

	public static final int popupWindowStyle = 0x7f010133;

	public static final int preserveIconSpacing = 0x7f010095;

	public static final int pressedTranslationZ = 0x7f010072;

	public static final int previewHolderImage = 0x7f010085;

	public static final int progressBarPadding = 0x7f01002c;

	public static final int progressBarStyle = 0x7f01002a;

	public static final int prompt = 0x7f0100d7;

	/**
	 * The seventeen ptr entries fill 0x7f0100a8 to 0x7f0100b8 with no gap, but the name sort
	 * scatters them. ptrAnimationStyle is declared first yet holds 0x7f0100b5, while
	 * ptrRefreshableViewBackground holds the lowest value.
	 */
	public static final int ptrAnimationStyle = 0x7f0100b5;

	public static final int ptrDrawable = 0x7f0100af;

	public static final int ptrDrawableEnd = 0x7f0100b1;

	public static final int ptrDrawableStart = 0x7f0100b0;

	public static final int ptrHeaderBackground = 0x7f0100a9;

	public static final int ptrHeaderSubTextColor = 0x7f0100ab;

	public static final int ptrHeaderTextAppearance = 0x7f0100b3;

	public static final int ptrHeaderTextColor = 0x7f0100aa;

	public static final int ptrListViewExtrasEnabled = 0x7f0100b7;

	public static final int ptrMode = 0x7f0100ac;

	public static final int ptrOverScroll = 0x7f0100b2;

	public static final int ptrRefreshableViewBackground = 0x7f0100a8;

	public static final int ptrRotateDrawableWhilePulling = 0x7f0100b8;

	public static final int ptrScrollingWhileRefreshingEnabled = 0x7f0100b6;

	public static final int ptrShowIndicator = 0x7f0100ae;

	public static final int ptrSubHeaderTextAppearance = 0x7f0100b4;

	public static final int ptrUseJiemoLoading = 0x7f0100ad;

	public static final int queryBackground = 0x7f0100ca;

	public static final int queryHint = 0x7f0100c1;

	public static final int radioButtonStyle = 0x7f01015d;

	public static final int radius = 0x7f01004c;

	public static final int ratingBarStyle = 0x7f01015e;

	public static final int reverseLayout = 0x7f0100bb;

	public static final int rippleColor = 0x7f010070;

	public static final int rowCount = 0x7f010078;

	public static final int rowOrderPreserved = 0x7f01007c;

	public static final int scrollOffset = 0x7f0100a2;

	public static final int searchHintIcon = 0x7f0100c6;

	public static final int searchIcon = 0x7f0100c5;

	public static final int searchViewStyle = 0x7f010139;

	public static final int selectableItemBackground = 0x7f01012a;

	public static final int selectableItemBackgroundBorderless = 0x7f01012b;

	public static final int selectedBold = 0x7f010169;

	/**
	 * selectedColor, strokeWidth, title and unselectedColor take 0x7f010010 to 0x7f010013, ahead
	 * of the original, loading and success trios.
	 */
	public static final int selectedColor = 0x7f010010;

	public static final int seperatorEnabled = 0x7f01009f;

	public static final int shouldExpand = 0x7f0100a3;

	public static final int showAsAction = 0x7f010091;

	public static final int showDividers = 0x7f01008f;

	/**
	 * track, thumbTextPadding, switchTextAppearance, switchMinWidth, switchPadding, splitTrack and
	 * showText run from 0x7f0100de to 0x7f0100e4.
	 */
	public static final int showText = 0x7f0100e4;

	public static final int singleChoiceItemLayout = 0x7f010045;

	public static final int snap = 0x7f01004d;

	public static final int spanCount = 0x7f0100ba;

	public static final int spinBars = 0x7f010068;

	public static final int spinnerDropDownItemStyle = 0x7f010125;

	public static final int spinnerMode = 0x7f0100d8;

	public static final int spinnerStyle = 0x7f01015f;

	public static final int splitTrack = 0x7f0100e3;

	public static final int stackFromEnd = 0x7f0100bc;

	public static final int state_above_anchor = 0x7f0100a7;

	public static final int statusBarBackground = 0x7f01005c;

	public static final int statusBarScrim = 0x7f010059;

	public static final int stickyListHeadersListViewStyle = 0x7f0100db;

	public static final int strokeColor = 0x7f01004e;

	public static final int strokeWidth = 0x7f010011;

	public static final int submitBackground = 0x7f0100cb;

	public static final int subtitle = 0x7f01001f;

	public static final int subtitleTextAppearance = 0x7f01016d;

	public static final int subtitleTextStyle = 0x7f010021;

	public static final int successBg = 0x7f010019;

	public static final int successText = 0x7f010016;

	public static final int successTextColor = 0x7f01001c;

	public static final int suggestionRowLayout = 0x7f0100c9;

	public static final int swipeActionLeft = 0x7f010008;

	public static final int swipeActionRight = 0x7f010009;

	public static final int swipeAnimationTime = 0x7f010001;

	public static final int swipeBackView = 0x7f010006;

	public static final int swipeCloseAllItemsWhenMoveList = 0x7f010004;

	public static final int swipeDrawableChecked = 0x7f01000a;

	public static final int swipeDrawableUnchecked = 0x7f01000b;

	public static final int swipeFrontView = 0x7f010005;

	public static final int swipeMode = 0x7f010007;

	public static final int swipeOffsetLeft = 0x7f010002;

	public static final int swipeOffsetRight = 0x7f010003;

	/**
	 * This is the lowest value, 0x7f010000. The twelve swipe entries take the first twelve values,
	 * through swipeDrawableUnchecked at 0x7f01000b.
	 */
	public static final int swipeOpenOnLongPress = 0x7f010000;

	public static final int switchMinWidth = 0x7f0100e1;

	public static final int switchPadding = 0x7f0100e2;

	public static final int switchStyle = 0x7f010160;

	public static final int switchTextAppearance = 0x7f0100e0;

	/**
	 * The sixteen tab entries run without a gap from tabIndicatorColor 0x7f0100e5 to tabPadding
	 * 0x7f0100f4, with tabPaddingStart, Top, End and Bottom at 0x7f0100f0 to 0x7f0100f3.
	 */
	public static final int tabBackground = 0x7f0100e8;

	public static final int tabContentStart = 0x7f0100e7;

	public static final int tabGravity = 0x7f0100ea;

	public static final int tabIndicatorColor = 0x7f0100e5;

	public static final int tabIndicatorHeight = 0x7f0100e6;

	public static final int tabMaxWidth = 0x7f0100ec;

	public static final int tabMinWidth = 0x7f0100eb;

	public static final int tabMode = 0x7f0100e9;

	public static final int tabPadding = 0x7f0100f4;

	public static final int tabPaddingBottom = 0x7f0100f3;

	public static final int tabPaddingEnd = 0x7f0100f2;

	public static final int tabPaddingStart = 0x7f0100f0;

	public static final int tabPaddingTop = 0x7f0100f1;

	public static final int tabSelectedTextColor = 0x7f0100ef;

	public static final int tabTextAppearance = 0x7f0100ed;

	public static final int tabTextColor = 0x7f0100ee;

	public static final int text = 0x7f01003f;

	public static final int textAllCaps = 0x7f010049;

	/**
	 * The two popup menu text appearances hold 0x7f01011e and 0x7f01011f, directly after
	 * actionModePopupWindowStyle. dialogTheme and dialogPreferredPadding follow at 0x7f010120 and
	 * 0x7f010121.
	 */
	public static final int textAppearanceLargePopupMenu = 0x7f01011e;

	public static final int textAppearanceListItem = 0x7f010141;

	public static final int textAppearanceListItemSmall = 0x7f010142;

	public static final int textAppearanceSearchResultSubtitle = 0x7f010137;

	public static final int textAppearanceSearchResultTitle = 0x7f010136;

	public static final int textAppearanceSmallPopupMenu = 0x7f01011f;

	public static final int textColor = 0x7f01003d;

	public static final int textColorAlertDialogListItem = 0x7f010153;

	public static final int textColorSearchUrl = 0x7f010138;

	public static final int textSize = 0x7f01009d;

	public static final int theme = 0x7f01017d;

	public static final int thickness = 0x7f01006e;

	public static final int thumbTextPadding = 0x7f0100df;

	public static final int title = 0x7f010012;

	public static final int titleMarginBottom = 0x7f010172;

	public static final int titleMarginEnd = 0x7f010170;

	public static final int titleMarginStart = 0x7f01016f;

	public static final int titleMarginTop = 0x7f010171;

	public static final int titleMargins = 0x7f01016e;

	public static final int titlePadding = 0x7f01016a;

	public static final int titleTextAppearance = 0x7f01016c;

	public static final int titleTextStyle = 0x7f010020;

	public static final int toolbarId = 0x7f01005a;

	public static final int toolbarNavigationButtonStyle = 0x7f010131;

	public static final int toolbarStyle = 0x7f010130;

	public static final int topBottomBarArrowSize = 0x7f01006b;

	public static final int topPadding = 0x7f01016b;

	public static final int track = 0x7f0100de;

	/**
	 * The ten umano entries occupy 0x7f0100cc to 0x7f0100d5. Their numeric order starts with
	 * umanoPanelHeight and ends with umanoInitialState, unlike their order here.
	 */
	public static final int umanoAnchorPoint = 0x7f0100d4;

	public static final int umanoClipPanel = 0x7f0100d3;

	public static final int umanoDragView = 0x7f0100d1;

	public static final int umanoFadeColor = 0x7f0100cf;

	public static final int umanoFlingVelocity = 0x7f0100d0;

	public static final int umanoInitialState = 0x7f0100d5;

	public static final int umanoOverlay = 0x7f0100d2;

	public static final int umanoPanelHeight = 0x7f0100cc;

	public static final int umanoParalaxOffset = 0x7f0100ce;

	public static final int umanoShadowHeight = 0x7f0100cd;

	public static final int unselectedColor = 0x7f010013;

	public static final int useDefaultMargins = 0x7f01007a;

	public static final int voiceIcon = 0x7f0100c7;

	/**
	 * The six vpi entries take 0x7f010181 to 0x7f010186, but Title is 0x7f010184 and Tab is
	 * 0x7f010185, the reverse of their alphabetical order.
	 */
	public static final int vpiCirclePageIndicatorStyle = 0x7f010181;

	public static final int vpiIconPageIndicatorStyle = 0x7f010182;

	public static final int vpiLinePageIndicatorStyle = 0x7f010183;

	public static final int vpiTabPageIndicatorStyle = 0x7f010185;

	public static final int vpiTitlePageIndicatorStyle = 0x7f010184;

	public static final int vpiUnderlinePageIndicatorStyle = 0x7f010186;

	public static final int wheelView_left_right_padding = 0x7f010187;

	/**
	 * windowActionBar 0x7f0100f8 through windowMinWidthMinor 0x7f010101 is a ten-value run.
	 * windowNoTitle is second at 0x7f0100f9, though it is declared last of them.
	 */
	public static final int windowActionBar = 0x7f0100f8;

	public static final int windowActionBarOverlay = 0x7f0100fa;

	public static final int windowActionModeOverlay = 0x7f0100fb;

	public static final int windowFixedHeightMajor = 0x7f0100ff;

	public static final int windowFixedHeightMinor = 0x7f0100fd;

	public static final int windowFixedWidthMajor = 0x7f0100fc;

	public static final int windowFixedWidthMinor = 0x7f0100fe;

	public static final int windowMinWidthMajor = 0x7f010100;

	public static final int windowMinWidthMinor = 0x7f010101;

	public static final int windowNoTitle = 0x7f0100f9;

	/**
	 * It is declared last only because of the name sort; its value 0x7f0100a4 lies mid-range.
	 */
	public static final int wuyadividerPadding = 0x7f0100a4;

}
