// Stand-in for the host's web-resource data provider: supplies JSON data that the host writes into a page.
package com.atlassian.webresource.api.data;

import com.atlassian.json.marshal.Jsonable;

public interface WebResourceDataProvider
{
    Jsonable get();
}
