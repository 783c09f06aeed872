/*
 * Job factory registered in AppConfig: the tag "SplitVideoJob" gives a new SplitVideoJob, and
 * every other tag returns null, so this creator does not handle that tag.
 */
package com.braledor.stories.split;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;

public final class SplitJobCreator implements JobCreator {

    @Override
    public Job create(String tag) {
        switch (tag) {
            case "SplitVideoJob":
                return new SplitVideoJob();
            default:
                return null;
        }
    }
}
