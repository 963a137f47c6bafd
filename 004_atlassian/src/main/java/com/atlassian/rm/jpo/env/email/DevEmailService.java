/*
 * Registers a Spring component whose email behaviour comes entirely from BaseDevEmailService,
 * adding nothing.
 */
package com.atlassian.rm.jpo.env.email;

import com.atlassian.rm.common.env.email.BaseDevEmailService;

import org.springframework.stereotype.Component;

@Component ("com.atlassian.rm.jpo.env.email.DevEmailService")
class DevEmailService extends BaseDevEmailService
{
}
