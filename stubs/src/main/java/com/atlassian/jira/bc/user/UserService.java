// Stand-in for the host user service, over the in-memory host users.
package com.atlassian.jira.bc.user;

import com.atlassian.crowd.embedded.api.User;
import com.atlassian.jira.InMemoryHost;
import com.atlassian.jira.bc.ServiceResultImpl;
import com.atlassian.jira.exception.CreateException;
import com.atlassian.jira.exception.PermissionException;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.util.ErrorCollection;
import com.atlassian.jira.util.SimpleErrorCollection;

import java.util.Set;

public class UserService
{
    public static class CreateUserValidationResult extends ServiceResultImpl
    {
        private final String username;
        private final String password;
        private final String email;
        private final String fullname;

        CreateUserValidationResult(final ErrorCollection errors, final String username, final String password, final String email, final String fullname)
        {
            super(errors);
            this.username = username;
            this.password = password;
            this.email = email;
            this.fullname = fullname;
        }
    }

    public static class DeleteUserValidationResult extends ServiceResultImpl
    {
        private final ApplicationUser user;

        DeleteUserValidationResult(final ErrorCollection errors, final ApplicationUser user)
        {
            super(errors);
            this.user = user;
        }
    }

    public CreateUserValidationResult validateCreateUserForSetup(final User loggedInUser, final String username, final String password,
            final String confirmPassword, final String email, final String fullname)
    {
        final ErrorCollection errors = new SimpleErrorCollection();
        if (username == null || username.trim().isEmpty())
        {
            errors.addError("username", "You must specify a username.");
        }
        else if (InMemoryHost.get().user(username) != null)
        {
            errors.addError("username", "A user with that username already exists.");
        }
        if (password == null || !password.equals(confirmPassword))
        {
            errors.addError("confirm", "Your password and confirmation password do not match.");
        }
        if (email == null || !email.contains("@"))
        {
            errors.addError("email", "You must specify a valid email address.");
        }
        if (fullname == null || fullname.trim().isEmpty())
        {
            errors.addError("fullname", "You must specify a full name.");
        }
        return new CreateUserValidationResult(errors, username, password, email, fullname);
    }

    public ApplicationUser createUserNoNotification(final CreateUserValidationResult result) throws PermissionException, CreateException
    {
        if (!result.isValid())
        {
            throw new CreateException("You can not create a user with an invalid validation result.");
        }
        final ApplicationUser user = new ApplicationUser(result.username, result.fullname, result.email);
        user.setPassword(result.password);
        return InMemoryHost.get().addUser(user);
    }

    /**
     * This stub checks no permission of the logged-in user, while the host refuses the delete to
     * users who may not manage users.
     */
    public DeleteUserValidationResult validateDeleteUser(final ApplicationUser loggedInUser, final String username)
    {
        final ErrorCollection errors = new SimpleErrorCollection();
        final ApplicationUser user = InMemoryHost.get().user(username);
        if (user == null)
        {
            errors.addError("username", "The user '" + username + "' does not exist.");
        }
        else if (user.equals(loggedInUser))
        {
            errors.addError("username", "You cannot delete the currently logged in user.");
        }
        return new DeleteUserValidationResult(errors, user);
    }

    public void removeUser(final ApplicationUser loggedInUser, final DeleteUserValidationResult result)
    {
        if (!result.isValid())
        {
            throw new IllegalStateException("You can not remove a user with an invalid validation result.");
        }
        final InMemoryHost host = InMemoryHost.get();
        host.users.remove(result.user.getKey());
        for (final Set<String> members : host.memberships.values())
        {
            members.remove(result.user.getKey());
        }
    }
}
