/*
 * Serves a cached plan export as an XML file download. doGet reads the "key" request parameter and
 * looks up the PlanXml in PlanExportCache. It then checks that the caller holds Viewer or Editor
 * permission on that plan, and writes the XML as an attachment named after the plan. A missing key
 * or cache entry gives 404, denied permission gives 401, and any exception gives 500 with a short
 * text body.
 */
package com.alnono.roadmap.common.servlet;

import com.alnono.roadmap.common.data.persistence.ao.port.PlanExportCache;
import com.alnono.roadmap.common.data.persistence.ao.port.PlanXml;
import com.alnono.roadmap.common.permissions.PlanPermission;
import com.alnono.roadmap.common.permissions.PlanPermissions;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class PlanExportServlet extends HttpServlet {

	private final PlanPermissions planPermissionHandler;

	@Autowired
	public PlanExportServlet(
			final PlanPermissions planPermissionHandler) {

		this.planPermissionHandler = planPermissionHandler;
	}

	@Override
	protected void doGet(final HttpServletRequest req, final HttpServletResponse resp) throws ServletException,
			IOException {

		String key = req.getParameter("key");

		if (key != null) {

			try {

				// A null result means the cache holds nothing for this key.
				PlanXml plan = PlanExportCache.get(key);

				if ((plan == null)) {

					resp.setStatus(HttpServletResponse.SC_NOT_FOUND);
					return;
				}

				// Either permission is enough; access is refused only when the check reports
				// denial.
				if (planPermissionHandler.check(plan.getPlanId(), PlanPermission.Viewer, PlanPermission.Editor)
						.isDenied()) {

					resp.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
					resp.getWriter().write("Permission denied");
					return;
				}

				// The plan name goes into the download file name with ".xml" appended.
				resp.setHeader("Content-Disposition", "attachment; filename=\"" + plan.getPlanName() + ".xml\"");
				resp.setContentType("application/octet-stream");
				resp.setCharacterEncoding("UTF-8");
				resp.getWriter().write(plan.getPlanXml());
				return;
			} catch (Exception ex) {

				resp.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
				resp.getWriter().write("Export failed");
				return;
			}
		}

		// Reached only when the request has no "key" parameter.
		resp.setStatus(HttpServletResponse.SC_NOT_FOUND);
	}
}
