package com.alnono.roadmap.common.data.entities.releases;

import com.alnono.roadmap.common.data.entities.common.IExtensionLink;

public interface IReleaseExtensionLink extends IExtensionLink {
}
