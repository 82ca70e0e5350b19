/*
 * Reuses the picker but appends picks to BimpLand.drr via selectedPaths().
 */
package com.zaltavo.dihe.widget.photoSelect;

import java.util.List;

/**
 * 相册选图（权证图片），同 TestPicActivity。
 */
public class TestLandPicActivity extends TestPicActivity {

    @Override
    protected List<String> selectedPaths() {
        return BimpLand.drr;
    }
}
